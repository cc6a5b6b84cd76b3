/*
 * Stand-in for the obfuscated HTTP client library the app was built with: a URL-encoded form body.
 */
package b;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class o {
    final String encoded;

    o(String encoded) {
        this.encoded = encoded;
    }

    /** Form builder: a(name, value) adds a field, a() builds the body. */
    public static final class a_2 {
        private final StringBuilder encoded = new StringBuilder();

        public final a_2 a(String name, String value) {
            if (encoded.length() > 0) {
                encoded.append('&');
            }
            try {
                encoded.append(URLEncoder.encode(name, "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                throw new AssertionError(e);
            }
            return this;
        }

        public final o a() {
            return new o(encoded.toString());
        }
    }
}
