/*
 * Stand-in for the app's update server, which can't be had here. HTTPS on the given port answers
 * POSTs to /download/app_updates.php with the key in stubs/updates.example.p12, whose certificate
 * the app ships as assets/vcpserver_net_ua.crt; plain HTTP on a second port serves the package
 * files. A package file is named <package name>-<version code>.apk in the folder it is given.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class UpdateServer {
    private static final String KEYSTORE = "stubs/updates.example.p12";
    private static final char[] PASSWORD = "updates".toCharArray();

    private final File packages;
    private final HttpsServer updates;
    private final HttpServer files;

    public UpdateServer(File packages, int updatesPort, int filesPort) throws Exception {
        this.packages = packages;
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(KEYSTORE)) {
            keyStore.load(in, PASSWORD);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, PASSWORD);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);
        updates = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), updatesPort), 0);
        updates.setHttpsConfigurator(new HttpsConfigurator(tls));
        updates.createContext("/download/app_updates.php", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
        files = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), filesPort), 0);
        files.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
    }

    public void start() {
        updates.start();
        files.start();
    }

    public void stop() {
        updates.stop(0);
        files.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        exchange.getRequestBody().transferTo(body);
        for (String pair : body.toString("UTF-8").split("&")) {
            String[] nameValue = pair.split("=", 2);
            if (nameValue.length == 2) {
                form.put(URLDecoder.decode(nameValue[0], "UTF-8"), URLDecoder.decode(nameValue[1], "UTF-8"));
            }
        }
        send(exchange, 200, reply(form).getBytes("UTF-8"));
    }

    /** check_version=1: the highest version code held for package_name; download=1: its URL. */
    protected String reply(Map<String, String> form) {
        String packageName = form.get("package_name");
        File newest = null;
        int newestVersion = -1;
        File[] held = packageName == null ? null : packages.listFiles();
        Pattern packageFile = Pattern.compile(Pattern.quote(String.valueOf(packageName)) + "-(\\d+)\\.apk");
        for (int i = 0; held != null && i < held.length; i++) {
            Matcher name = packageFile.matcher(held[i].getName());
            int version = name.matches() ? Integer.parseInt(name.group(1)) : -1;
            if (version > newestVersion) {
                newestVersion = version;
                newest = held[i];
            }
        }
        String text = "";
        if (newest != null && "1".equals(form.get("download"))) {
            text = "http://updates.example:" + files.getAddress().getPort() + "/" + newest.getName();
        } else if (newest != null && "1".equals(form.get("check_version"))) {
            text = Integer.toString(newestVersion);
        }
        return text;
    }

    private void serve(HttpExchange exchange) throws IOException {
        File file = new File(packages, new File(exchange.getRequestURI().getPath()).getName());
        if (file.isFile()) {
            send(exchange, 200, Files.readAllBytes(file.toPath()));
        } else {
            send(exchange, 404, new byte[0]);
        }
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
