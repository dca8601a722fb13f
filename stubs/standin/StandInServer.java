// Stand-in for every remote server the app calls (vigame, 4399 pay/operate/ad, AdUnion, Mobgi): one plain JDK
// HTTP server on 127.0.0.1:80 and HTTPS on 127.0.0.1:443. The placeholder hosts resolve to 127.0.0.1 through
// stubs/hosts. Each answer is computed from the request and the data files under standin/data. Every request is
// logged; tests read the log through /admin/requests.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Routes are kept by exact URI path in one shared map, and both listeners use it: HTTP on port 80
 * and HTTPS on 443, with the TLS key loaded from a PKCS12 keystore. start runs once; a second call
 * returns at once. dispatch builds a Call, logs every non-admin request as method, host, URI and
 * body, and answers 404 for an unknown path or 500 with the exception text when a route throws. It
 * then closes the exchange. Call reads the body up front and merges query and form parameters, so
 * a later duplicate key overwrites an earlier one.
 */
public class StandInServer {
    public interface Route {
        void handle(Call call) throws Exception;
    }

    private static final Map<String, Route> routes = new LinkedHashMap<>();
    private static final List<String> requests = new ArrayList<>();
    private static HttpServer http;

    public static synchronized void start() throws Exception {
        if (http != null) return;
        route("/admin/requests", call -> {
            synchronized (requests) {
                call.reply(200, "text/plain", String.join("\n", requests));
            }
        });
        route("/admin/reset", call -> {
            synchronized (requests) {
                requests.clear();
            }
            call.reply(200, "text/plain", "ok");
        });
        VigameRoutes.register();
        PayRoutes.register();
        AdUnionRoutes.register();
        MobgiRoutes.register();
        M4399AdRoutes.register();

        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
        http.createContext("/", StandInServer::dispatch);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();

        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
        SSLContext ssl = sslContext();
        ssl.createSSLEngine(); // sets up the JDK's TLS before Robolectric puts Conscrypt first among the providers
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", StandInServer::dispatch);
        https.setExecutor(Executors.newCachedThreadPool());
        https.start();
    }

    public static void route(String path, Route route) {
        routes.put(path, route);
    }

    public static File data(String name) {
        return new File(System.getProperty("standin.data", "stubs/standin/data"), name);
    }

    private static SSLContext sslContext() throws Exception {
        char[] password = "standin".toCharArray();
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("standin.keystore", "app/target/standin.p12"))) {
            store.load(in, password);
        }
        KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        factory.init(store, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(factory.getKeyManagers(), null, null);
        return context;
    }

    private static void dispatch(HttpExchange exchange) throws IOException {
        Call call = new Call(exchange);
        String path = exchange.getRequestURI().getPath();
        if (!path.startsWith("/admin/")) {
            synchronized (requests) {
                requests.add(exchange.getRequestMethod() + " " + call.host + exchange.getRequestURI() + (call.body.isEmpty() ? "" : " " + call.body));
            }
        }
        Route route = routes.get(path);
        try {
            if (route == null) {
                call.reply(404, "text/plain", "no route " + path);
            } else {
                route.handle(call);
            }
        } catch (Exception e) {
            call.reply(500, "text/plain", String.valueOf(e));
        } finally {
            exchange.close();
        }
    }

    public static class Call {
        public final HttpExchange exchange;
        public final String host;
        public final String body;
        public final Map<String, String> params = new LinkedHashMap<>();

        Call(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            String h = exchange.getRequestHeaders().getFirst("Host");
            this.host = h == null ? "" : h.replaceFirst(":\\d+$", "");
            this.body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            parse(exchange.getRequestURI().getRawQuery());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) parse(body);
        }

        private void parse(String query) {
            if (query == null || query.isEmpty()) return;
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }

        public String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }

        public void reply(int status, String type, String text) throws IOException {
            reply(status, type, text.getBytes(StandardCharsets.UTF_8));
        }

        public void reply(int status, String type, byte[] bytes) throws IOException {
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            if (bytes.length > 0) exchange.getResponseBody().write(bytes);
        }

        public void json(String json) throws IOException {
            reply(200, "application/json; charset=utf-8", json);
        }

        /** Sends the file, or from the offset of a "Range: bytes=N-" request on (206). */
        public void file(File file, String type) throws IOException {
            if (!file.isFile()) {
                reply(404, "text/plain", "no file " + file.getName());
                return;
            }
            byte[] bytes = Files.readAllBytes(file.toPath());
            String range = exchange.getRequestHeaders().getFirst("Range");
            if (range == null || !range.matches("bytes=\\d+-")) {
                reply(200, type, bytes);
                return;
            }
            int from = Math.min(bytes.length, Integer.parseInt(range.substring(6, range.length() - 1)));
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (bytes.length - 1) + "/" + bytes.length);
            reply(206, type, java.util.Arrays.copyOfRange(bytes, from, bytes.length));
        }
    }
}
