// Part of the stand-in for the shop's backend server (stubs/), used by the tests and the start command.
// ShopServer: the HTTP side. It binds the host and port of the app's url_base, reads the multipart
// form fields the app posts, routes <url_base path><name> to the handler an area registered for
// that name, serves the placeholder image and the web pages, and builds the reply envelope.
package shopstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ShopServer {

    /** One request name's work: the posted fields in, the whole reply JSON out. */
    public interface Handler {
        JSONObject handle(Map<String, String> fields) throws Exception;
    }

    private static final long BIND_WAIT_MS = 3 * 60 * 1000;
    private static final Pattern PART_NAME = Pattern.compile("name=\"([^\"]*)\"");

    private final Map<String, Handler> handlers = new HashMap<>();
    private final Store store;
    private final String apiPath;    // e.g. "/api/"
    private final String localRoot;  // e.g. "http://127.0.0.1:8787/" (the app's url_base_local)
    private final WebPages pages;
    private HttpServer http;
    private ExecutorService pool;

    private ShopServer(URI base, Store store) {
        this.store = store;
        this.apiPath = base.getPath().endsWith("/") ? base.getPath() : base.getPath() + "/";
        this.localRoot = base.getScheme() + "://" + base.getHost() + ":" + port(base) + "/";
        this.pages = new WebPages(store);
    }

    /** Starts the stand-in with the seed in stubs/shop.json, listening where urlBase points. */
    public static ShopServer start(String urlBase) throws IOException {
        return start(urlBase, Store.load());
    }

    public static ShopServer start(String urlBase, Store store) throws IOException {
        URI base = URI.create(urlBase);
        ShopServer server = new ShopServer(base, store);
        registerAreas(server);
        server.listen(new InetSocketAddress(base.getHost(), port(base)));
        return server;
    }

    /** Each area adds its request names here: one line per area. */
    private static void registerAreas(ShopServer s) {
        HomeApi.register(s);
        AccountApi.register(s);
        InfoApi.register(s);
        CatalogApi.register(s);
        OrderApi.register(s);
        ProductApi.register(s);
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Called by the areas: the handler for the request url_base + name. */
    public void on(String name, Handler handler) {
        handlers.put(name, handler);
    }

    public Store store() {
        return store;
    }

    /** The app's url_base_local, e.g. "http://127.0.0.1:8787/": web pages live under it. */
    public String localRoot() {
        return localRoot;
    }

    // ---- reply helpers for the handlers ----

    /**
     * The envelope {"commandResult":{"success":1|0,"message":..,"data":..},"message":..}. success is
     * an int, which the app reads with getInt and getString alike; the message is repeated at the
     * top level for the callers that read it there. A null data leaves the key out.
     */
    public static JSONObject reply(boolean success, String message, Object data) {
        try {
            JSONObject result = new JSONObject();
            result.put("success", success ? 1 : 0);
            result.put("message", message);
            if (data != null) {
                result.put("data", data);
            }
            return new JSONObject().put("commandResult", result).put("message", message);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static JSONObject ok(String message, Object data) {
        return reply(true, message, data);
    }

    public static JSONObject fail(String message) {
        return reply(false, message, null);
    }

    /** A posted field, trimmed; "" when it was not sent. */
    public static String field(Map<String, String> fields, String name) {
        String value = fields.get(name);
        return value == null ? "" : value.trim();
    }

    // ---- HTTP ----

    private void listen(InetSocketAddress address) throws IOException {
        long deadline = System.currentTimeMillis() + BIND_WAIT_MS;
        for (boolean told = false; http == null; told = true) {
            try {
                http = HttpServer.create(address, 0);
            } catch (BindException busy) {
                if (System.currentTimeMillis() > deadline) {
                    throw busy;
                }
                if (!told) {
                    log("port " + address.getPort() + " is busy; waiting up to 3 minutes for it");
                }
                sleep(1000);
            }
        }
        pool = Executors.newFixedThreadPool(4, work -> {
            Thread thread = new Thread(work, "shop-stand-in");
            thread.setDaemon(true);
            return thread;
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        http.start();
        log("listening on " + localRoot);
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith(apiPath)) {
                serveApi(ex, path.substring(apiPath.length()));
            } else if (path.startsWith("/images/")) {
                send(ex, 200, "image/png", pages.placeholderPng());
            } else {
                String html = pages.page(path.substring(1), ex.getRequestURI().getRawQuery());
                send(ex, html == null ? 404 : 200, "text/html; charset=utf-8",
                        (html == null ? WebPages.html("Not found", "There is no page at " + path + ".") : html)
                                .getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            sendJson(ex, 500, error("500", "Something is getting wrong: " + e));
        } finally {
            ex.close();
        }
    }

    private void serveApi(HttpExchange ex, String name) throws Exception {
        Handler handler = handlers.get(name);
        if (handler == null) {
            sendJson(ex, 404, error("404", "No request named " + name));
            return;
        }
        Map<String, String> fields = readFields(ex);
        JSONObject reply;
        synchronized (store) {
            reply = handler.handle(fields);
        }
        sendJson(ex, 200, reply);
    }

    private static JSONObject error(String status, String message) {
        try {
            return new JSONObject().put("status", status).put("message", message);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void sendJson(HttpExchange ex, int status, JSONObject body) throws IOException {
        send(ex, status, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    // ---- form fields ----

    /** Fields of a multipart or url-encoded POST body, or of a GET query. */
    static Map<String, String> readFields(HttpExchange ex) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
        if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
            return parseMultipart(body, boundaryOf(type));
        }
        String query = "POST".equals(ex.getRequestMethod()) ? body : ex.getRequestURI().getRawQuery();
        return parseUrlEncoded(query);
    }

    private static String boundaryOf(String contentType) {
        for (String param : contentType.split(";")) {
            String p = param.trim();
            if (p.startsWith("boundary=")) {
                return p.substring("boundary=".length()).replace("\"", "");
            }
        }
        throw new IllegalArgumentException("multipart body without a boundary");
    }

    /** Text parts only: file parts are skipped, and so is the app's field named "Content-Type". */
    static Map<String, String> parseMultipart(String body, String boundary) {
        Map<String, String> fields = new LinkedHashMap<>();
        for (String part : body.split(Pattern.quote("--" + boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue; // the preamble and the closing "--"
            }
            String headers = part.substring(0, split);
            Matcher name = PART_NAME.matcher(headers);
            if (!name.find() || headers.contains("filename=") || name.group(1).equals("Content-Type")) {
                continue;
            }
            String value = part.substring(split + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            fields.put(name.group(1), value);
        }
        return fields;
    }

    static Map<String, String> parseUrlEncoded(String text) throws UnsupportedEncodingException {
        Map<String, String> fields = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) {
            return fields;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return fields;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static int port(URI uri) {
        return uri.getPort() > 0 ? uri.getPort() : 80;
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    static void log(String line) {
        System.out.println("[shop stand-in] " + line);
    }
}
