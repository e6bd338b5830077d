// Stand-in for the app's helper server: keeps posted click URLs under codes and redirects a code to its URL.
package helperserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class HelperServer {
    private static final String HOST = "helper.example";
    // System properties are seen by every class loader (Robolectric loads this class per sandbox).
    private static final String PORT_PROPERTY = "helperserver.port";
    private static final String ROUTED_PROPERTY = "helperserver.routed";

    private final HttpServer server;
    private final Map<String, String> clickUrls = new ConcurrentHashMap<>();
    private final AtomicInteger lastCode = new AtomicInteger();

    private HelperServer(HttpServer server) {
        this.server = server;
    }

    /** Starts a server on a free port and routes https://helper.example to it. */
    public static HelperServer start() throws IOException {
        HelperServer helper = new HelperServer(HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0));

        helper.server.createContext("/shortify", helper::shortify);
        helper.server.createContext("/redirect", helper::redirect);
        helper.server.start();
        System.setProperty(PORT_PROPERTY, String.valueOf(helper.server.getAddress().getPort()));
        route();

        return helper;
    }

    /** Sends https://helper.example to the running server; other https URLs fail (no network). */
    private static void route() {
        // The factory can be set only once per JVM.
        if (System.getProperty(ROUTED_PROPERTY) == null) {
            System.setProperty(ROUTED_PROPERTY, "true");
            URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL u) throws IOException {
                    String port = System.getProperty(PORT_PROPERTY);

                    if (!HOST.equals(u.getHost()) || (port == null)) {
                        throw new IOException("Not reachable: " + u);
                    }

                    return new URL("http", "127.0.0.1", Integer.parseInt(port), u.getFile()).openConnection();
                }
            });
        }
    }

    public void stop() {
        System.clearProperty(PORT_PROPERTY);
        server.stop(0);
    }

    private void shortify(HttpExchange exchange) throws IOException {
        try (exchange) {
            JSONObject urls = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String code = String.valueOf(lastCode.incrementAndGet());

            clickUrls.put(code, urls.getString("clickUrl"));

            byte[] body = (code + "\n").getBytes(StandardCharsets.UTF_8);

            exchange.sendResponseHeaders(200, body.length);

            try (OutputStream outputStream = exchange.getResponseBody()) {
                outputStream.write(body);
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private void redirect(HttpExchange exchange) throws IOException {
        try (exchange) {
            String query = exchange.getRequestURI().getQuery();
            String clickUrl = (query != null) ? clickUrls.get(query.substring(query.indexOf('=') + 1)) : null;

            if (clickUrl != null) {
                exchange.getResponseHeaders().set("Location", clickUrl);
                exchange.sendResponseHeaders(302, -1);
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
        }
    }
}
