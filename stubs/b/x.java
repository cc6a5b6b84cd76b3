/*
 * Stand-in for the obfuscated HTTP client library the app was built with: a request.
 */
package b;

public final class x {
    final String a;
    final String b;
    final o c;

    x(a_2 builder) {
        this.a = builder.a;
        this.b = builder.b;
        this.c = builder.c;
    }

    /** Request builder: a(url), a(method, body), a() builds. */
    public static final class a_2 {
        private String a;
        private String b = "GET";
        private o c;

        public final a_2 a(String url) {
            this.a = url;
            return this;
        }

        public final a_2 a(String method, o body) {
            this.b = method;
            this.c = body;
            return this;
        }

        public final x a() {
            return new x(this);
        }
    }
}
