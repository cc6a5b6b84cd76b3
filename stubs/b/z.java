/*
 * Stand-in for the obfuscated HTTP client library the app was built with: a response.
 */
package b;

public final class z {
    final int code;
    /** The response body. */
    public final a_2 g;

    z(int code, String body) {
        this.code = code;
        this.g = new a_2(body);
    }

    /** True for a 2xx status. */
    public final boolean a() {
        return code >= 200 && code < 300;
    }

    @Override
    public final String toString() {
        return "Response{code=" + code + "}";
    }

    /** Response body; d() gives its text. */
    public static final class a_2 {
        private final String text;

        a_2(String text) {
            this.text = text;
        }

        /**
         * Unlike OkHttp, readable more than once.
         */
        public final String d() {
            return text;
        }
    }
}
