// Part of the stand-in for the app's backend server: HTTP, request parsing, routing, start and stop.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The backend stand-in: a JDK HTTP server on 127.0.0.1 whose endpoints work on {@link Store}.
 * <ul>
 * <li>Run: {@code java -cp <classes>:<gson.jar> server.StubServer} from /work/main (port 8090, or
 * {@code -Dstub.port=N}).</li>
 * <li>Tests: {@code StubServer.start(8090)} (idempotent per port: a second call returns the running
 * server), {@code stop()}, {@code StubServer.reset()} (store back to the seed), {@code Store.get()}
 * for the data.</li>
 * </ul>
 * Requests: GET query strings, POST url-encoded forms or multipart (fields and files); path = the URL
 * path without its leading "/". appid, sign, timestamp are ignored; the user is found by user_id.
 * Replies: JSON with status "20000" for success, another status plus msg/message on an error;
 * HTML for portrait/help, alipay/* and the activity pages; files for media/*.
 */
public final class StubServer {
    public static final int DEFAULT_PORT = 8090;
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Map<Integer, StubServer> RUNNING = new HashMap<>();
    private static final Map<String, Handler> ROUTES = new LinkedHashMap<>();

    static {
        Portrait.register(ROUTES);
        Publish.register(ROUTES);
        MyHome.register(ROUTES);
        Notice.register(ROUTES);
    }

    /** One endpoint: returns a JsonObject, an {@link Html} page or a File. */
    public interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** An HTML reply. */
    public record Html(String body) { }

    /** An uploaded file of a multipart request. */
    public record Upload(String field, String filename, File file) { }

    private final HttpServer http;
    private final ExecutorService pool;
    private final int port;
    private boolean stopped;

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        http.start();
        this.port = http.getAddress().getPort();
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.getInteger("stub.port", DEFAULT_PORT);
        StubServer s = start(port);
        System.out.println("stub server on http://127.0.0.1:" + s.port() + "/ (data " + Store.findDir() + ")");
    }

    /**
     * Starts a server on the port (0 = any free port) or returns the one already running there.
     * Idempotent per port for these classes; if a copy of them loaded by another class loader (another
     * Robolectric sandbox, a plain JUnit test) holds the port, that server is shut down and this one takes
     * the port over, so the server always works on the caller's Store.
     */
    public static synchronized StubServer start(int port) {
        StubServer s = RUNNING.get(port);
        if (s != null) return s;
        try {
            try {
                s = new StubServer(port);
            } catch (java.net.BindException busy) {
                if (port == 0 || !shutdownOtherCopy(port)) throw busy;
                s = new StubServer(port);
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot start stub server on port " + port, e);
        }
        Store.get();
        RUNNING.put(port, s);
        if (port == 0) RUNNING.put(s.port, s);
        s.registerControl();
        return s;
    }

    /** What another class loader's copy can call through JMX (the port's owner registers it). */
    public interface Control {
        void shutdown();
    }

    private static javax.management.ObjectName controlName(int port) throws javax.management.MalformedObjectNameException {
        return new javax.management.ObjectName("stub.server:type=StubServer,port=" + port);
    }

    private void registerControl() {
        try {
            javax.management.MBeanServer mbs = java.lang.management.ManagementFactory.getPlatformMBeanServer();
            javax.management.ObjectName name = controlName(port);
            if (mbs.isRegistered(name)) mbs.unregisterMBean(name);
            mbs.registerMBean(new javax.management.StandardMBean((Control) this::stop, Control.class), name);
        } catch (Exception ignored) {
            // without JMX a second class loader cannot take the port over; nothing else depends on it
        }
    }

    private static boolean shutdownOtherCopy(int port) {
        try {
            javax.management.MBeanServer mbs = java.lang.management.ManagementFactory.getPlatformMBeanServer();
            javax.management.ObjectName name = controlName(port);
            if (!mbs.isRegistered(name)) return false;
            mbs.invoke(name, "shutdown", new Object[0], new String[0]);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** The store back to the seed. */
    public static void reset() { Store.reset(); }

    public static Store store() { return Store.get(); }

    public synchronized void stop() {
        if (stopped) return;
        stopped = true;
        http.stop(0);
        pool.shutdownNow();
        synchronized (StubServer.class) {
            RUNNING.values().removeIf(v -> v == this);
        }
        try {
            javax.management.MBeanServer mbs = java.lang.management.ManagementFactory.getPlatformMBeanServer();
            javax.management.ObjectName name = controlName(port);
            if (mbs.isRegistered(name)) mbs.unregisterMBean(name);
        } catch (Exception ignored) {
            // already gone
        }
    }

    public int port() { return port; }

    /** "http://127.0.0.1:port/", the base the app's AppApplication.url points at. */
    public String baseUrl() { return "http://127.0.0.1:" + port + "/"; }

    // ---- HTTP ---------------------------------------------------------------------------------

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = requestPath(ex.getRequestURI()).replaceAll("^/|/$", "");
            if (path.startsWith("media/")) {
                sendFile(ex, path.substring("media/".length()));
                return;
            }
            Req r = new Req(ex.getLocalAddress().getPort(), path);
            parse(ex, r);
            Object out;
            Handler h = ROUTES.get(path);
            if (h == null) {
                for (Map.Entry<String, Handler> e : ROUTES.entrySet()) {
                    if (e.getKey().endsWith("/") && path.startsWith(e.getKey())) h = e.getValue();
                }
            }
            Store store = Store.get();
            if (h == null) {
                out = err("40004", "接口不存在: " + path);
            } else {
                synchronized (store) {
                    out = h.handle(r);
                }
            }
            if (out instanceof Html html) send(ex, 200, "text/html; charset=utf-8", html.body().getBytes(StandardCharsets.UTF_8));
            else if (out instanceof File f) sendPath(ex, f);
            else send(ex, h == null ? 404 : 200, "application/json; charset=utf-8",
                    GSON.toJson((JsonElement) out).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8",
                    GSON.toJson(err("50000", "服务器错误: " + e)).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /**
     * The decoded path of a request target, repeated slashes taken as one, as web servers do. A target
     * "//alipay/vip" parses as authority "alipay" and path "/vip", so the path comes from the raw target.
     */
    static String requestPath(java.net.URI uri) {
        String raw = uri.getScheme() != null ? uri.getRawPath() : uri.getRawSchemeSpecificPart();
        if (raw == null) return "";
        int q = raw.indexOf('?');
        if (q >= 0) raw = raw.substring(0, q);
        return java.net.URI.create(raw.replaceAll("/+", "/")).getPath();
    }

    private void sendFile(HttpExchange ex, String name) throws IOException {
        name = URLDecoder.decode(name, StandardCharsets.UTF_8);
        File f;
        if (name.startsWith("upload/")) f = new File(Store.get().uploadDir(), name.substring(7));
        else f = new File(Store.get().mediaDir(), name);
        if (name.contains("..") || !f.isFile()) {
            send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        sendPath(ex, f);
    }

    private void sendPath(HttpExchange ex, File f) throws IOException {
        String n = f.getName().toLowerCase(Locale.ROOT);
        String type = n.endsWith(".png") ? "image/png" : n.endsWith(".jpg") || n.endsWith(".jpeg") ? "image/jpeg"
                : n.endsWith(".gif") ? "image/gif" : n.endsWith(".mp4") ? "video/mp4" : "application/octet-stream";
        send(ex, 200, type, Files.readAllBytes(f.toPath()));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
        ex.sendResponseHeaders(code, head ? -1 : body.length);
        if (!head) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
    }

    private static void parse(HttpExchange ex, Req r) throws IOException {
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) parseForm(q, r.params);
        if (!"POST".equalsIgnoreCase(ex.getRequestMethod())) return;
        byte[] body = readAll(ex.getRequestBody());
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        if (ct != null && ct.toLowerCase(Locale.ROOT).startsWith("multipart/form-data")) {
            String boundary = null;
            for (String part : ct.split(";")) {
                part = part.trim();
                if (part.toLowerCase(Locale.ROOT).startsWith("boundary=")) boundary = part.substring(9).replace("\"", "");
            }
            if (boundary != null) parseMultipart(body, boundary, r);
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8), r.params);
        }
    }

    private static void parseForm(String s, Map<String, String> into) {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            } catch (IllegalArgumentException e) {
                into.put(k, v);
            }
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Req r) throws IOException {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0 || headerEnd > next) break;
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int dataStart = headerEnd + 4;
            int dataEnd = next - 2; // CRLF before the delimiter
            String name = headerParam(headers, "name");
            String filename = headerParam(headers, "filename");
            if (name != null) {
                if (filename == null) {
                    r.params.put(name, new String(body, dataStart, Math.max(0, dataEnd - dataStart), StandardCharsets.UTF_8));
                } else {
                    String ext = filename.contains(".") ? filename.substring(filename.lastIndexOf('.')).toLowerCase(Locale.ROOT) : "";
                    if (!ext.matches("\\.[a-z0-9]{1,5}")) ext = "";
                    File f = new File(Store.get().uploadDir(), System.nanoTime() + "_" + r.files.size() + ext);
                    Files.write(f.toPath(), java.util.Arrays.copyOfRange(body, dataStart, Math.max(dataStart, dataEnd)));
                    r.files.add(new Upload(name, filename, f));
                }
            }
            pos = next;
        }
    }

    private static String headerParam(String headers, String key) {
        for (String line : headers.split("\r\n")) {
            if (!line.toLowerCase(Locale.ROOT).startsWith("content-disposition")) continue;
            for (String part : line.split(";")) {
                part = part.trim();
                if (part.startsWith(key + "=")) return part.substring(key.length() + 1).replace("\"", "");
            }
        }
        return null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    // ---- helpers for the endpoint files -------------------------------------------------------

    /** One parsed request. */
    public static final class Req {
        public final int port;
        public final String path;
        public final Map<String, String> params = new HashMap<>();
        public final List<Upload> files = new ArrayList<>();
        public final Store db = Store.get();

        Req(int port, String path) {
            this.port = port;
            this.path = path;
        }

        /** A param, "" when absent. */
        public String p(String k) {
            String v = params.get(k);
            return v == null ? "" : v.trim();
        }

        /** The first non-empty of several params. */
        public String p(String... keys) {
            for (String k : keys) if (!p(k).isEmpty()) return p(k);
            return "";
        }

        public String uid() { return p("user_id"); }

        /** The asking user (by user_id), or null. */
        public JsonObject user() { return db.user(uid()); }

        public int page() {
            try { return Math.max(1, Integer.parseInt(p("page"))); } catch (NumberFormatException e) { return 1; }
        }

        public String base() { return "http://127.0.0.1:" + port + "/"; }
    }

    public static JsonObject ok(Object... kv) {
        JsonObject o = Store.obj(kv);
        o.addProperty("status", "20000");
        if (!o.has("type")) o.addProperty("type", "success");
        return o;
    }

    public static JsonObject err(String status, String msg) {
        return Store.obj("status", status, "type", "error", "msg", msg, "message", msg);
    }

    /** The reply for a request whose user_id names nobody. */
    public static JsonObject noUser() { return err("20002", "请先登录"); }

    /** One page (1-based, {@link Store#PAGE_SIZE} rows) of a list. */
    public static <T> List<T> page(List<T> all, int page) {
        int from = (page - 1) * Store.PAGE_SIZE;
        if (from >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + Store.PAGE_SIZE)));
    }

    /** A page of rows under key; an empty first page gets status "20001" when emptyStatus is set. */
    public static JsonObject pageReply(String key, List<JsonObject> rows, int page, boolean emptyStatus) {
        List<JsonObject> p = page(rows, page);
        JsonObject o = ok(key, Store.arr(p));
        if (emptyStatus && rows.isEmpty()) {
            o.addProperty("status", "20001");
            o.addProperty("msg", "暂无数据");
        }
        return o;
    }

    /** A simple HTML page. */
    public static Html html(String title, String bodyHtml) {
        return new Html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" "
                + "content=\"width=device-width,initial-scale=1\"><title>" + title + "</title></head><body>"
                + "<h3>" + title + "</h3>" + bodyHtml + "</body></html>");
    }
}
