// Stand-in for the app's server (which can't be had): a small HTTP server on loopback that answers
// the app's /pgy/... requests from an in-memory store loaded from stubs/backend/seed/*.json.
//
// Seed users (stubs/backend/seed/users.json): id / token / phone / name
//   "1" / "tok-u1" / 13800000001 / 张明  (moderator: ltbztype "1", 200 points)
//   "2" / "tok-u2" / 13800000002 / 李华  (50 points)
//   "3" / "tok-u3" / 13800000003 / 王芳  (0 points)
//   "4" / "tok-u4" / 13800000004 / 赵强  (500 points)
package com.bridarel.dandelions.stub.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The backend stand-in. POST: JSON (or multipart) body to the handler registered for the
 * normalised path; every answer is HTTP 200 JSON with "vld" (unknown path: vld "1", msg
 * "unknown path"; a handler's exception: vld "1" with its message). GET: an uploaded file by its
 * path ("upload/...") or a fixed file under stubs/backend/static, else 404.
 * Requests are handled one at a time under the store's lock.
 */
public final class BackendServer {
    private final HttpServer http;
    private final ExecutorService pool;
    private final Routes routes = new Routes();
    private volatile Store store;
    private final AtomicInteger inFlight = new AtomicInteger();
    private final AtomicLong received = new AtomicLong();

    private BackendServer(int port) throws IOException {
        store = Store.load();
        CoreEndpoints.register(routes);
        AccountEndpoints.register(routes);
        HomeEndpoints.register(routes);
        ForumEndpoints.register(routes);
        SchoolEndpoints.register(routes);
        NewsEndpoints.register(routes);
        ShopEndpoints.register(routes);
        MemberEndpoints.register(routes);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 64);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::exchange);
        http.start();
    }

    /** Starts a server on 127.0.0.1 at port (0 = a free port). */
    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in cannot listen on port " + port, e);
        }
    }

    /** Runs the stand-in as a process: {@code BackendServer [port]} (default 8080). */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        BackendServer s = start(port);
        System.out.println("backend stand-in at " + s.url() + " (seed " + Store.seedDir() + ")");
        Thread.currentThread().join();
    }

    /** "http://127.0.0.1:PORT/" */
    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public Store store() {
        return store;
    }

    /** Replaces the store with a fresh one loaded from the seed (uploads and changes are dropped). */
    public void reset() {
        Store fresh = Store.load();
        synchronized (store) {
            store = fresh;
        }
    }

    /** Requests received but not yet fully answered. */
    public int inFlight() {
        return inFlight.get();
    }

    /** Requests received so far. */
    public long received() {
        return received.get();
    }

    private void exchange(HttpExchange ex) throws IOException {
        inFlight.incrementAndGet();
        received.incrementAndGet();
        try {
            byte[] raw;
            try (InputStream in = ex.getRequestBody()) {
                raw = in.readAllBytes();
            }
            String path = Routes.normalise(ex.getRequestURI().getRawPath());
            if ("GET".equals(ex.getRequestMethod()) || "HEAD".equals(ex.getRequestMethod())) {
                serveFile(ex, path);
            } else {
                send(ex, 200, "application/json;charset=utf-8", answer(ex, path, raw).toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (Throwable t) {
            t.printStackTrace();
            try {
                JsonObject o = Resp.fail(String.valueOf(t)).json();
                send(ex, 200, "application/json;charset=utf-8", o.toString().getBytes(StandardCharsets.UTF_8));
            } catch (IOException ignored) {
                // the client went away
            }
        } finally {
            ex.close();
            inFlight.decrementAndGet();
        }
    }

    private JsonObject answer(HttpExchange ex, String path, byte[] raw) {
        Handler h = routes.handler(path);
        if (h == null) {
            return Resp.fail("unknown path").json();
        }
        String contentType = ex.getRequestHeaders().getFirst("Content-Type");
        JsonObject body = new JsonObject();
        List<Request.Part> files = new ArrayList<>();
        String boundary = Multipart.boundary(contentType);
        if (boundary != null) {
            Multipart.parse(raw, boundary, files);
        } else if (raw.length > 0) {
            String text = new String(raw, StandardCharsets.UTF_8).trim();
            if (!text.isEmpty()) {
                try {
                    JsonElement e = JsonParser.parseString(text);
                    if (e.isJsonObject()) {
                        body = e.getAsJsonObject();
                    }
                } catch (RuntimeException e) {
                    return Resp.fail("bad json").json();
                }
            }
        }
        Store s = store;
        synchronized (s) {
            Request req = new Request(ex.getRequestHeaders(), body, files, s);
            try {
                Object out = h.handle(req);
                if (out instanceof Resp) {
                    return ((Resp) out).json();
                }
                if (out instanceof JsonObject) {
                    JsonObject o = (JsonObject) out;
                    if (!o.has("vld")) {
                        o.addProperty("vld", "0");
                    }
                    return o;
                }
                return Resp.fail("handler of " + path + " returned " + out).json();
            } catch (Resp.Refused r) {
                return r.answer().json();
            } catch (Exception e) {
                e.printStackTrace();
                return Resp.fail(e.getMessage() == null ? e.toString() : e.getMessage()).json();
            }
        }
    }

    private void serveFile(HttpExchange ex, String path) throws IOException {
        byte[] bytes = store.file(path);
        if (bytes == null) {
            Path dir = Store.staticDir();
            if (dir != null) {
                Path f = dir.resolve(path.substring(1)).normalize();
                if (f.startsWith(dir) && Files.isRegularFile(f)) {
                    bytes = Files.readAllBytes(f);
                }
            }
        }
        if (bytes == null) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = URLConnection.guessContentTypeFromName(path);
        send(ex, 200, type == null ? "application/octet-stream" : type, bytes);
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(code, head ? -1 : bytes.length == 0 ? -1 : bytes.length);
        if (!head && bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }
}
