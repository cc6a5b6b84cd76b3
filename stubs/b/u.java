/*
 * Stand-in for the obfuscated HTTP client library the app was built with: the client. It runs
 * requests over the JDK's HttpsURLConnection with the socket factory it is given.
 */
package b;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

public final class u {
    /** The callers give each timeout's unit only; this many units are used. */
    private static final long TIMEOUT = 10;

    /**
     * A client made with new u() has zero timeouts, which a URL connection takes as none;
     * OkHttpClient defaults to 10 seconds each.
     */
    private int connectTimeout;
    private int readTimeout;
    private SSLSocketFactory socketFactory;

    /** A builder starting from this client's settings. */
    public final a_2 a() {
        a_2 builder = new a_2();
        builder.connectTimeout = this.connectTimeout;
        builder.readTimeout = this.readTimeout;
        builder.socketFactory = this.socketFactory;
        return builder;
    }

    /** A call that runs the request. */
    public final b_2 a(x request) {
        return new b_2(this, request);
    }

    /** Client builder: connect, read and write timeouts, TLS socket factory; a() builds. */
    public static final class a_2 {
        private int connectTimeout;
        private int readTimeout;
        private SSLSocketFactory socketFactory;

        public final a_2 a(TimeUnit unit) {
            this.connectTimeout = (int) unit.toMillis(TIMEOUT);
            return this;
        }

        public final a_2 b(TimeUnit unit) {
            this.readTimeout = (int) unit.toMillis(TIMEOUT);
            return this;
        }

        /** The write timeout; a URL connection has none of its own, so the read timeout covers it. */
        public final a_2 c(TimeUnit unit) {
            return this;
        }

        public final a_2 a(SSLSocketFactory socketFactory) {
            this.socketFactory = socketFactory;
            return this;
        }

        public final u a() {
            u client = new u();
            client.connectTimeout = this.connectTimeout;
            client.readTimeout = this.readTimeout;
            client.socketFactory = this.socketFactory;
            return client;
        }
    }

    /** One request on one client; a() runs it. */
    public static final class b_2 {
        private final u client;
        private final x request;

        b_2(u client, x request) {
            this.client = client;
            this.request = request;
        }

        /**
         * Can run more than once here; OkHttp's Call.execute throws IllegalStateException on a
         * second run.
         */
        public final z a() throws IOException {
            HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
            try {
                if (connection instanceof HttpsURLConnection && client.socketFactory != null) {
                    ((HttpsURLConnection) connection).setSSLSocketFactory(client.socketFactory);
                }
                connection.setConnectTimeout(client.connectTimeout);
                connection.setReadTimeout(client.readTimeout);
                connection.setRequestMethod(request.method);
                if (request.body != null) {
                    byte[] body = request.body.encoded.getBytes("UTF-8");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    OutputStream out = connection.getOutputStream();
                    out.write(body);
                    out.close();
                }
                int code = connection.getResponseCode();
                InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
                ByteArrayOutputStream text = new ByteArrayOutputStream();
                if (in != null) {
                    byte[] buffer = new byte[4096];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        text.write(buffer, 0, n);
                    }
                    in.close();
                }
                return new z(code, text.toString("UTF-8"));
            } finally {
                connection.disconnect();
            }
        }
    }
}
