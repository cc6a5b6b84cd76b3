/*
 * Stand-in for the obfuscated HTTP client library the app was built with: a request.
 */
package b;

public final class x {
    final String url;
    final String method;
    final o body;

    x(a_2 builder) {
        this.url = builder.url;
        this.method = builder.method;
        this.body = builder.body;
    }

    /** Request builder: a(url), a(method, body), a() builds. */
    public static final class a_2 {
        private String url;
        private String method = "GET";
        private o body;

        public final a_2 a(String url) {
            this.url = url;
            return this;
        }

        /**
         * Unlike OkHttp, method and body go unchecked.
         */
        public final a_2 a(String method, o body) {
            this.method = method;
            this.body = body;
            return this;
        }

        public final x a() {
            return new x(this);
        }
    }
}
