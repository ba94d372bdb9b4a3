// Stand-in for the game's servers and the Wikipedia API, which can't be had here. The host names
// the code calls resolve to 127.0.0.1 through stubs/hosts (-Djdk.net.hosts.file), and https is
// trusted through stubs/standin.p12 (-Djavax.net.ssl.trustStore). Port 80 and 443: run as root.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class GameServers implements HttpHandler {

    private static final char[] PASSWORD = "standin".toCharArray();

    /** How many hints the server still gives; each hint served counts down. */
    private int hintsLeft = 5;
    private final Random random = new Random();

    /** Starts both servers; they run until the process ends. */
    public static void main(String[] args) throws Exception {
        GameServers handler = new GameServers();
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        http.createContext("/", handler);
        http.start();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream("stubs/standin.p12")) {
            keys.load(in, PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, PASSWORD);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", handler);
        https.start();
        System.out.println("stand-in servers listening on 127.0.0.1:80 and :443");
    }

    public void handle(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host");
        host = host == null ? "" : host.replaceFirst(":.*", "");
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
        int status = 200;
        String body;
        synchronized (this) {
            if (host.equals("app-server.example") && path.equals("/hint")) {
                String[] known = form(readBody(exchange)).getOrDefault("known", "").split(":");
                if (known.length < 2) {
                    status = 400;
                    body = "two known elements are needed";
                } else if (hintsLeft <= 0) {
                    status = 403;
                    body = "no hints left";
                } else {
                    hintsLeft--;
                    int a = random.nextInt(known.length);
                    int b = (a + 1 + random.nextInt(known.length - 1)) % known.length;
                    body = known[a] + ":" + known[b];
                }
            } else if (host.equals("app-server.example") && path.equals("/latest.version")) {
                // this stand-in knows no newer version than the one asking
                body = query.getOrDefault("v", "0");
            } else if (host.equals("alchemy.example") && path.equals("/check")) {
                body = String.valueOf(hintsLeft);
            } else if (host.equals("suggest-server.example") && path.equals("/suggest")) {
                Map<String, String> fields = form(readBody(exchange));
                boolean filled = true;
                for (String name : new String[] {"src1", "src2", "dst"}) {
                    filled &= !fields.getOrDefault(name, "").trim().isEmpty();
                }
                body = filled ? "OK" : "Error: fill in all three fields";
            } else if (host.endsWith(".wikipedia.org") && path.equals("/w/api.php")
                    && "parse".equals(query.get("action")) && query.containsKey("page")) {
                // Unlike the Wikipedia API, which wraps the parsed page in the format asked for,
                // this answers any parse with fixed bare HTML naming the page and ignores every
                // other parameter.
                String page = query.get("page").replace("&", "&amp;").replace("<", "&lt;");
                body = "<div><p><b>" + page + "</b> is the article that was asked for.</p>"
                        + "<p>More text follows.</p></div>";
            } else {
                status = 404;
                body = "not found";
            }
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String readBody(HttpExchange exchange) throws IOException {
        return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static Map<String, String> form(String encoded) {
        Map<String, String> fields = new HashMap<String, String>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                fields.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return fields;
    }
}
