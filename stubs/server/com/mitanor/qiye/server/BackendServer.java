/*
 * The stand-in for the app's backend, for tests and the start command: a small HTTP server on
 * loopback (JDK com.sun.net.httpserver) that answers the endpoints of the app's Retrofit
 * interfaces (*Api.kt, IApiService) and OkGo calls (shukehttp ApiService, qiye OkGoUtils) in the
 * JSON shapes of the project's beans. Answers are computed from the seed data (seed.json) and the
 * request (paging, ids, keywords); writes (comments, posts, likes, favourites, bookshelf, study
 * records, settings, feedback, addresses) are kept in memory for later reads.
 *
 * Every answer is the envelope {code, msg, data, extra} that both
 * com.mitanor.shukehttp.retrofit.ApiResponse and com.mitanor.shukehttp.bean.base.LzyExtraResponse
 * read (code 200 = success, HTTP status 200 either way); extra carries the logged-in customer's
 * customerInfo/clientInfor as the real backend's did. An endpoint the stand-in does not know is
 * answered with code 404 and a message.
 *
 * start() binds 127.0.0.1 on a free port and sets the system property qiye.server.url, which
 * com.mitanor.shukehttp.config.NetWorkConfig answers for every base URL, so the app's requests
 * come here (the API is served from the root, with no path prefix). Login: the SMS-code request
 * stores a code and prints it to stdout; login with that code returns a token and the customer.
 * Orders and unlocks stay unpaid; only a test's own call of markPaid() pays one.
 *
 * Start command (serves until killed): after `mvn -B test-compile`,
 *   java -cp "target/test-classes:target/classes:$(ls ~/.m2/repository/com/google/code/gson/gson/2.10.1/gson-2.10.1.jar)" \
 *        com.mitanor.qiye.server.BackendServer [port]
 */
package com.mitanor.qiye.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public final class BackendServer {

    /** The system property NetWorkConfig reads (NetWorkConfig.SERVER_URL_PROPERTY). */
    public static final String URL_PROPERTY = "qiye.server.url";
    /** Set to "true" to print every request and its answer code. */
    public static final String LOG_PROPERTY = "qiye.server.log";
    /**
     * Names a newer app version that /app/version offers: "versionCode,versionName", with ",force" for a
     * forced update (e.g. "2,1.1"); unset, it answers the installed version of the seed.
     */
    public static final String NEW_VERSION_PROPERTY = "qiye.server.newVersion";

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final HttpServer http;
    private final ExecutorService executor;
    private final Store store;
    private final Router router = new Router();
    private final String url;

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        url = "http://127.0.0.1:" + http.getAddress().getPort();
        store = new Store(url, Store.readSeed());
        AccountRoutes.register(router, store);
        CatalogRoutes.register(router, store);
        LearnRoutes.register(router, store);
        CircleRoutes.register(router, store);
        PayRoutes.register(router, store);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
    }

    /** Starts a server on a free loopback port and points the app at it (system property qiye.server.url). */
    public static BackendServer start() {
        return start(0);
    }

    /** Starts a server on the given loopback port (0 = any free one) and points the app at it. */
    public static BackendServer start(int port) {
        try {
            BackendServer server = new BackendServer(port);
            server.http.start();
            System.setProperty(URL_PROPERTY, server.url);
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in: cannot bind 127.0.0.1:" + port, e);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("backend stand-in listening on " + server.url());
        Thread.currentThread().join();
    }

    /** The server's address, e.g. "http://127.0.0.1:41234" (no trailing slash). */
    public String url() {
        return url;
    }

    /** Stops the server and clears qiye.server.url if it still points here. */
    public void stop() {
        http.stop(0);
        executor.shutdownNow();
        if (url.equals(System.getProperty(URL_PROPERTY))) {
            System.clearProperty(URL_PROPERTY);
        }
    }

    /** The SMS code last issued for the phone (and not used yet), or null. */
    public String lastSmsCode(String phone) {
        return store.lastSmsCode(phone);
    }

    /** The answer of the image captcha issued last, or null (the start command prints it). */
    public String lastCaptchaAnswer() {
        return store.lastCaptchaAnswer();
    }

    /** The outTradeNo of the order created last (pack, book, book list, zone, coins or membership), or null. */
    public String lastOrderNo() {
        return store.lastOrderNo();
    }

    /**
     * Marks an order paid, as the pay service's notification would: the pack, book, book list or
     * zone it bought is unlocked for its customer (or the coins / membership are credited). This is
     * the only way anything gets paid. Returns false for an unknown order.
     */
    public boolean markPaid(String outTradeNo) {
        return store.markPaid(outTradeNo);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = Request.normalize(ex.getRequestURI().getRawPath());
            if (path.startsWith("/static/")) {
                sendImage(ex, path);
                return;
            }
            if (path.startsWith("/docs/")) {
                sendDoc(ex, path.substring("/docs/".length()));
                return;
            }
            if (path.startsWith("/media/")) {
                // a medium states its length (the seed's, in seconds), which the player stand-in reads
                sendText(ex, 200, "application/octet-stream", "stand-in medium " + path + ", " + store.mediumSeconds(path) + " s");
                return;
            }
            if (path.startsWith("/h5/") || path.endsWith(".html")) {
                sendText(ex, 200, "text/html; charset=utf-8", "<html><body>" + path + "</body></html>");
                return;
            }
            byte[] body = readAll(ex.getRequestBody());
            Request r = new Request(ex.getRequestMethod().toUpperCase(), ex.getRequestURI().getRawPath(),
                    ex.getRequestURI().getRawQuery(), ex.getRequestHeaders().getFirst("Content-Type"), body,
                    ex.getRequestHeaders().getFirst("token"), store);
            JsonObject envelope = answer(r);
            if (Boolean.getBoolean(LOG_PROPERTY)) {
                System.out.println("[backend] " + r.method + " " + r.path + " -> " + envelope.get("code"));
            }
            sendText(ex, 200, "application/json; charset=utf-8", GSON.toJson(envelope));
        } catch (RuntimeException e) {
            e.printStackTrace();
            sendText(ex, 500, "text/plain; charset=utf-8", String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    private JsonObject answer(Request r) {
        Router.Match match = router.find(r.method, r.path);
        if (match == null) {
            return envelope(404, "backend stand-in: no endpoint " + r.method + " " + r.path, null, null);
        }
        r.vars = match.vars;
        try {
            JsonElement data = match.handler.handle(r);
            JsonObject customer = r.loggedIn != null ? r.loggedIn : r.customerOrNull();
            return envelope(200, "success", data == null ? new JsonObject() : data, store.extra(customer));
        } catch (ApiError e) {
            return envelope(e.code, e.getMessage(), null, null);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return envelope(500, "backend stand-in error: " + e, null, null);
        }
    }

    private static JsonObject envelope(int code, String msg, JsonElement data, JsonObject extra) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", data);
        if (extra != null) {
            o.add("extra", extra);
        }
        return o;
    }

    /** A small PNG in a colour derived from the file name, so that every placeholder image shows and differs. */
    private static void sendImage(HttpExchange ex, String path) throws IOException {
        send(ex, 200, "image/png", png(64, 64, path.hashCode()));
    }

    /** A course document of the seed's classroom materials (docs/ next to this class), or 404. */
    private static void sendDoc(HttpExchange ex, String name) throws IOException {
        try (InputStream in = name.contains("/") ? null : BackendServer.class.getResourceAsStream("docs/" + name)) {
            if (in == null) {
                sendText(ex, 404, "text/plain; charset=utf-8", "no document " + name);
                return;
            }
            send(ex, 200, "application/octet-stream", readAll(in));
        }
    }

    /** A solid-colour RGB PNG (filter 0 scanlines, one IDAT chunk). */
    static byte[] png(int width, int height, int seed) throws IOException {
        int r = 96 + (seed & 0x7f), g = 96 + ((seed >> 8) & 0x7f), b = 96 + ((seed >> 16) & 0x7f);
        byte[] raw = new byte[height * (1 + width * 3)];
        for (int y = 0, i = 0; y < height; y++) {
            raw[i++] = 0;
            for (int x = 0; x < width; x++) {
                raw[i++] = (byte) r;
                raw[i++] = (byte) g;
                raw[i++] = (byte) b;
            }
        }
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(zipped)) {
            z.write(raw);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteBuffer header = ByteBuffer.allocate(13).putInt(width).putInt(height)
                .put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0);
        chunk(out, "IHDR", header.array());
        chunk(out, "IDAT", zipped.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(typeBytes);
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    private static void sendText(HttpExchange ex, int status, String type, String text) throws IOException {
        send(ex, status, type, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if ("HEAD".equalsIgnoreCase(ex.getRequestMethod())) {
            ex.sendResponseHeaders(status, -1);
            return;
        }
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
