package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.protobuf.MessageLite;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.jar.JarEntry;

/**
 * Stands in for the app's own backend server (the API host behind {@code config.ApiUrls} and the
 * {@code *.example} hosts derived from it), which can't be had. It runs on a free loopback port
 * (JDK HTTP server), answers each endpoint that a job calls from a data folder handed to it, and
 * keeps what the program sends (favourites, orders, reports, ...) so that a later read returns it.
 *
 * <p>Start (test or start command): {@code StubServer s = StubServer.start(dataDir)} sets the
 * system property {@code tvlive.api.base} to {@link #baseUrl()}, and {@code tvlive.wechat.api}
 * (WeChat's sign-in API, {@link ShareEndpoints}) too; {@code s.close()} stops it.
 *
 * <p>Adding endpoints: each area has its own public class in package {@code stubs.server} whose
 * name ends in {@code Endpoints} and that implements {@link Endpoints} (public no-argument
 * constructor). The server finds every such class by its name at start, so no shared list is
 * edited. In {@code register(server)} call {@link #on} for each path:
 * <pre>
 *   server.on("GET", "/api/v1/user/favorite/get", call -&gt; call.server.ok(call.kept("favorites")));
 * </pre>
 * A handler returns a {@link JsonElement}, a bean or map (written with Gson), a String, a protobuf
 * message (written as bytes; {@link Proto#build} makes one from JSON data), byte[], a {@link Reply}
 * for another status, or null for 404. Handlers run one at a time. {@link Call} gives the request's
 * parameters, body and signed-in user ({@link SignInEndpoints}). Data: {@link #data} reads a JSON
 * file of the data folder; {@link #kept} is a list that starts as the data file of that name and
 * keeps what the program sends. An unrouted GET is answered with the file {@code static/<path>} of
 * the data folder when it exists ({@code /<timestamp>/<md5>} before the path, the signature of
 * a CDN address, is dropped). Every answer carries a {@code Date} header from the server clock.
 */
public final class StubServer implements AutoCloseable {

    public static final String BASE_PROPERTY = "tvlive.api.base";
    /** The setting of WeChat's sign-in API (wechat.WechatConfig), which this server stands in for too. */
    public static final String WECHAT_API_PROPERTY = "tvlive.wechat.api";

    /** Registers one area's endpoints; implemented by the classes named *Endpoints. */
    public interface Endpoints {
        void register(StubServer server);
    }

    public interface Handler {
        Object answer(Call call) throws Exception;
    }

    /** An answer with its own status code. */
    public static final class Reply {
        final int status;
        final Object body;

        public Reply(int status, Object body) {
            this.status = status;
            this.body = body;
        }
    }

    public final Gson gson = new GsonBuilder().serializeNulls().create();
    private final File dataDir;
    private final HttpServer http;
    private final ExecutorService executor;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, JsonArray> kept = new HashMap<>();
    private final Map<String, String> sessions = new HashMap<>();

    private StubServer(File dataDir) throws IOException {
        this.dataDir = dataDir;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::serve);
    }

    /** Starts a server on the data folder and points {@code tvlive.api.base} and {@code tvlive.wechat.api} at it. */
    public static StubServer start(File dataDir) throws Exception {
        if (!dataDir.isDirectory()) {
            throw new IOException("no data folder: " + dataDir);
        }
        StubServer server = new StubServer(dataDir);
        for (String name : endpointClassNames()) {
            Class<?> type = Class.forName("stubs.server." + name, true, StubServer.class.getClassLoader());
            if (Endpoints.class.isAssignableFrom(type) && !type.isInterface()) {
                ((Endpoints) type.getDeclaredConstructor().newInstance()).register(server);
            }
        }
        // The HTTP dispatcher thread takes the daemon state of the thread that starts it, so that a
        // server left open doesn't keep the JVM alive.
        Thread starter = new Thread(server.http::start);
        starter.setDaemon(true);
        starter.start();
        starter.join();
        System.setProperty(BASE_PROPERTY, server.baseUrl());
        System.setProperty(WECHAT_API_PROPERTY, server.baseUrl());
        return server;
    }

    public String baseUrl() {
        // Named, not 127.0.0.1: the app takes a 127.0.0.1 address for its own local stream proxy's.
        return "http://localhost:" + http.getAddress().getPort();
    }

    @Override
    public void close() {
        http.stop(0);
        executor.shutdownNow();
        for (String setting : new String[]{BASE_PROPERTY, WECHAT_API_PROPERTY}) {
            if (baseUrl().equals(System.getProperty(setting))) {
                System.clearProperty(setting);
            }
        }
    }

    /**
     * Routes {@code method} ("GET", "POST", or "*" for any) and {@code path} to a handler. A path
     * ending in "/*" takes every path under it (e.g. "/api/programs/detail/*").
     */
    public void on(String method, String path, Handler handler) {
        String key = method + " " + path;
        if (routes.put(key, handler) != null) {
            throw new IllegalStateException("endpoint registered twice: " + key);
        }
    }

    /** Parses a JSON file of the data folder; null when it is absent. */
    public JsonElement data(String relativePath) throws IOException {
        File file = new File(dataDir, relativePath);
        if (!file.isFile()) {
            return null;
        }
        return JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    /** The JSON array of a data file, or an empty one when the file is absent. */
    public JsonArray dataArray(String relativePath) throws IOException {
        JsonElement element = data(relativePath);
        return element != null && element.isJsonArray() ? element.getAsJsonArray() : new JsonArray();
    }

    /**
     * A list that the server keeps while it runs: it starts as the data file {@code name + ".json"}
     * (a JSON array; empty when absent) and holds whatever handlers add to it. Names may contain
     * "/" (e.g. "favorites/" + userId).
     */
    public synchronized JsonArray kept(String name) throws IOException {
        JsonArray list = kept.get(name);
        if (list == null) {
            list = dataArray(name + ".json");
            kept.put(name, list);
        }
        return list;
    }

    /** The user of a sign-in token (from {@link #signIn}), or null. */
    public synchronized JsonObject userOfToken(String token) throws IOException {
        String userId = token == null ? null : sessions.get(token);
        return userId == null ? null : find(kept("users"), "userid", userId);
    }

    /** Opens a session for a user of {@code kept("users")} and returns its token. */
    public synchronized String signIn(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, user.get("userid").getAsString());
        return token;
    }

    public synchronized void signOut(String token) {
        sessions.remove(token);
    }

    /** The first object of the list whose field {@code key} has the text {@code value}, or null. */
    public static JsonObject find(JsonArray list, String key, String value) {
        for (JsonElement element : list) {
            if (element.isJsonObject()) {
                JsonElement field = element.getAsJsonObject().get(key);
                if (field != null && field.isJsonPrimitive() && field.getAsString().equals(value)) {
                    return element.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** {"errCode":0,"msg":"","data":data}, the success shape of BaseRes-based answers. */
    public JsonObject ok(Object data) {
        JsonObject answer = fail(0, "");
        answer.add("data", data instanceof JsonElement ? (JsonElement) data : gson.toJsonTree(data));
        return answer;
    }

    /** {"errCode":code,"msg":msg}, the shape of a BaseRes refusal. */
    public static JsonObject fail(int code, String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("errCode", code);
        answer.addProperty("msg", msg);
        return answer;
    }

    private void serve(HttpExchange exchange) throws IOException {
        Object answer = null;
        String type = null;
        int status = 200;
        try {
            Call call = new Call(this, exchange);
            Handler handler = route(call.method, call.path);
            if (handler != null) {
                synchronized (this) {
                    answer = handler.answer(call);
                }
            } else if ("GET".equals(call.method) && (answer = staticFile(call.path)) != null) {
                type = URLConnection.guessContentTypeFromName(call.path);
            }
            if (answer == null) {
                System.err.println("stub server: no answer for " + call.method + " " + call.path);
            }
        } catch (Exception e) {
            e.printStackTrace();
            answer = new Reply(500, fail(500, String.valueOf(e)));
        }
        if (answer == null) {
            answer = new Reply(404, fail(404, "not found"));
        }
        if (answer instanceof Reply) {
            status = ((Reply) answer).status;
            answer = ((Reply) answer).body;
        }
        byte[] bytes;
        if (answer instanceof byte[]) {
            bytes = (byte[]) answer;
            type = type != null ? type : "application/octet-stream";
        } else if (answer instanceof MessageLite) {
            bytes = ((MessageLite) answer).toByteArray();
            type = "application/x-protobuf";
        } else {
            bytes = (answer instanceof String ? (String) answer : gson.toJson(answer)).getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        }
        SimpleDateFormat httpDate = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        httpDate.setTimeZone(TimeZone.getTimeZone("GMT"));
        exchange.getResponseHeaders().set("Date", httpDate.format(new Date()));
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Handler route(String method, String path) {
        for (String m : new String[]{method, "*"}) {
            Handler handler = routes.get(m + " " + path);
            for (String prefix = path; handler == null && prefix.lastIndexOf('/') > 0; ) {
                prefix = prefix.substring(0, prefix.lastIndexOf('/'));
                handler = routes.get(m + " " + prefix + "/*");
            }
            if (handler != null) {
                return handler;
            }
        }
        return null;
    }

    private byte[] staticFile(String path) throws IOException {
        File root = new File(dataDir, "static").getCanonicalFile();
        // A signed CDN address (shortvideo.VideoUrlParser) serves the file of the path after it.
        File file = new File(root, path.replaceFirst("^/\\d{12}/[0-9a-f]{32}/", "/")).getCanonicalFile();
        return file.isFile() && file.toPath().startsWith(root.toPath()) ? Files.readAllBytes(file.toPath()) : null;
    }

    /** Simple names of the classes stubs.server.*Endpoints on the class path. */
    private static TreeSet<String> endpointClassNames() throws IOException {
        TreeSet<String> names = new TreeSet<>();
        List<String> entries = new ArrayList<>();
        Enumeration<URL> urls = StubServer.class.getClassLoader().getResources("stubs/server");
        while (urls.hasMoreElements()) {
            URL url = urls.nextElement();
            if ("file".equals(url.getProtocol())) {
                String[] files = new File(url.getPath().replace("%20", " ")).list();
                if (files != null) {
                    Collections.addAll(entries, files);
                }
            } else if ("jar".equals(url.getProtocol())) {
                URLConnection connection = url.openConnection();
                Enumeration<JarEntry> jarEntries = ((JarURLConnection) connection).getJarFile().entries();
                while (jarEntries.hasMoreElements()) {
                    String entry = jarEntries.nextElement().getName();
                    if (entry.startsWith("stubs/server/")) {
                        entries.add(entry.substring("stubs/server/".length()));
                    }
                }
            }
        }
        for (String entry : entries) {
            if (entry.matches("\\w+Endpoints\\.class")) {
                names.add(entry.substring(0, entry.length() - ".class".length()));
            }
        }
        return names;
    }
}
