package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's own server, which can't be had: one small HTTP(S) server over one in-memory
 * store (Store), answering the paths the app calls (net/api/*.java, chat/chat/ChatApis.java, the OkHttp
 * paths) in the envelope that net.BaseBean reads: {success, message, content, total, count}.
 * Every host the app names maps to 127.0.0.2 through the JVM's hosts file (build/stub-env.sh), so
 * routing is by path alone. Each area adds its routes in its own class (AccountRoutes, ...).
 */
public final class StubServer {
    public static final String WEB_ADDRESS = System.getProperty("okms.stub.web", "127.0.0.2");
    public static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static StubServer running;

    public final Store store;
    private final List<Route> routes = new ArrayList<>();
    private final List<Object> servers = new ArrayList<>();
    public ChatSocketServer chat;
    public MqttBroker mqtt;

    private StubServer(Store store) {
        this.store = store;
        AccountRoutes.register(this);
        HomeRoutes.register(this);
        ChatRoutes.register(this);
        FindRoutes.register(this);
        MineRoutes.register(this);
        TeamRoutes.register(this);
        TeamWorkRoutes.register(this);
    }

    /** Starts the stand-ins once per JVM (the tests and the start command share one), empty or from a data file. */
    public static synchronized StubServer start(String dataFile) throws Exception {
        if (running != null) return running;
        Store store = new Store();
        if (dataFile != null && !dataFile.isEmpty()) store.load(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
        StubServer s = new StubServer(store);
        s.listen();
        running = s;
        return s;
    }

    /** The stand-ins running in this JVM, or null. */
    public static synchronized StubServer running() {
        return running;
    }

    public static void main(String[] args) throws Exception {
        start(args.length > 0 ? args[0] : null);
        System.out.println("stand-in server listening on " + WEB_ADDRESS + ":443 and :80");
    }

    private void listen() throws Exception {
        String dir = System.getProperty("okms.stub.dir", "target/stub");
        KeyStore ks = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(dir + "/keystore.jks")) {
            ks.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        HttpsServer https = HttpsServer.create(new InetSocketAddress(WEB_ADDRESS, 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        HttpServer http = HttpServer.create(new InetSocketAddress(WEB_ADDRESS, 80), 0);
        for (HttpServer server : new HttpServer[]{https, http}) {
            server.createContext("/", this::handle);
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
            servers.add(server);
        }
        chat = new ChatSocketServer(this, ks);
        mqtt = new MqttBroker();
        chat.sendLater();
    }

    // ---------------------------------------------------------------- routing

    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final Handler handler;

        Route(String method, Pattern pattern, Handler handler) {
            this.method = method;
            this.pattern = pattern;
            this.handler = handler;
        }
    }

    /** Adds a route; the path may hold {name} parts, read back with req.path(name). Method null = any. */
    public void route(String method, String path, Handler handler) {
        Matcher m = Pattern.compile("\\{(\\w+)\\}").matcher(path);
        StringBuffer re = new StringBuffer();
        while (m.find()) m.appendReplacement(re, "(?<" + m.group(1) + ">[^/]+)");
        m.appendTail(re);
        routes.add(new Route(method, Pattern.compile(re.toString().replace(".", "\\.")), handler));
    }

    /** What a handler returns when its answer is not the envelope (plain text, a file, a page). */
    public static final class Raw {
        final int status;
        final String type;
        final byte[] body;

        public Raw(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        public static Raw text(String s) {
            return new Raw(200, "text/plain; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
        }

        public static Raw html(String s) {
            return new Raw(200, "text/html; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A failed answer in the envelope. */
    public static final class Fail extends RuntimeException {
        public Fail(String message) {
            super(message);
        }
    }

    public static Map<String, Object> ok(Object content) {
        Map<String, Object> env = new LinkedHashMap<>();
        env.put("success", true);
        env.put("message", "");
        env.put("content", content);
        int n = content instanceof List ? ((List<?>) content).size() : content == null ? 0 : 1;
        env.put("total", n);
        env.put("count", n);
        return env;
    }

    /** A page of a list, with total the whole list's size. */
    public static Map<String, Object> page(List<?> all, int pageIndex, int pageSize) {
        int from = Math.max(0, (Math.max(pageIndex, 1) - 1) * pageSize);
        List<?> part = pageSize <= 0 ? all : all.subList(Math.min(from, all.size()), Math.min(from + pageSize, all.size()));
        Map<String, Object> env = ok(new ArrayList<>(part));
        env.put("total", all.size());
        env.put("count", all.size());
        return env;
    }

    private void handle(HttpExchange ex) throws IOException {
        byte[] out;
        int status = 200;
        String type = "application/json; charset=utf-8";
        try {
            Req req = new Req(ex);
            Object result = null;
            boolean found = false;
            for (Route r : routes) {
                Matcher m = r.pattern.matcher(req.path);
                if ((r.method == null || r.method.equals(req.method)) && m.matches()) {
                    req.matcher = m;
                    found = true;
                    try {
                        result = r.handler.handle(req);
                    } catch (Fail f) {
                        Map<String, Object> env = ok(null);
                        env.put("success", false);
                        env.put("message", f.getMessage());
                        result = env;
                    }
                    break;
                }
            }
            if (!found) {
                status = 404;
                Map<String, Object> env = ok(null);
                env.put("success", false);
                env.put("message", "no such path: " + req.path);
                result = env;
            }
            if (result instanceof Raw) {
                status = ((Raw) result).status;
                type = ((Raw) result).type;
                out = ((Raw) result).body;
            } else {
                if (!(result instanceof Map && ((Map<?, ?>) result).containsKey("success"))) result = ok(result);
                out = GSON.toJson(result).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            out = ("{\"success\":false,\"message\":\"" + e + "\"}").getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    // ---------------------------------------------------------------- requests

    /** One request: its query, form, JSON and multipart fields merged into one map of strings. */
    public static final class Req {
        public final String method;
        public final String path;
        public final Map<String, String> headers = new LinkedHashMap<>();
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, byte[]> files = new LinkedHashMap<>();
        public final Map<String, String> fileNames = new LinkedHashMap<>();
        public JsonElement json;
        /** The address the request came from. */
        public final String remote;
        Matcher matcher;

        Req(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod();
            remote = ex.getRemoteAddress().getAddress().getHostAddress();
            path = ex.getRequestURI().getRawPath().replaceAll("/{2,}", "/");
            ex.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(), v.get(0)));
            parseForm(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            String type = headers.getOrDefault("content-type", "");
            if (body.length == 0) return;
            if (type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8));
            } else if (type.startsWith("multipart/")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9));
            } else {
                String text = new String(body, StandardCharsets.UTF_8).trim();
                if (text.startsWith("{") || text.startsWith("[")) {
                    json = JsonParser.parseString(text);
                    if (json.isJsonObject()) {
                        for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                            JsonElement v = e.getValue();
                            params.put(e.getKey(), v.isJsonNull() ? null : v.isJsonPrimitive() ? v.getAsString() : v.toString());
                        }
                    }
                }
            }
        }

        private void parseForm(String s) {
            if (s == null || s.isEmpty()) return;
            for (String pair : s.split("&")) {
                int i = pair.indexOf('=');
                String k = decode(i < 0 ? pair : pair.substring(0, i));
                params.put(k, i < 0 ? "" : decode(pair.substring(i + 1)));
            }
        }

        private static String decode(String s) {
            try {
                return URLDecoder.decode(s, "UTF-8");
            } catch (Exception e) {
                return s;
            }
        }

        private void parseMultipart(byte[] body, String boundary) {
            String all = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : all.split("--" + Pattern.quote(boundary))) {
                int head = part.indexOf("\r\n\r\n");
                if (head < 0) continue;
                String headers = part.substring(0, head);
                String content = part.substring(head + 4);
                if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
                Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
                if (!name.find()) continue;
                Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
                byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
                if (file.find()) {
                    files.put(name.group(1), bytes);
                    fileNames.put(name.group(1), new String(file.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                } else {
                    params.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
                }
            }
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) bo.write(buf, 0, n);
            return bo.toByteArray();
        }

        /** A path part named {name} in the route. */
        public String path(String name) {
            return decode(matcher.group(name));
        }

        /** A field, whatever its case (the app sends both userId and UserId for the same thing). */
        public String get(String name) {
            if (params.containsKey(name)) return params.get(name);
            for (Map.Entry<String, String> e : params.entrySet()) if (e.getKey().equalsIgnoreCase(name)) return e.getValue();
            return null;
        }

        public String get(String name, String def) {
            String v = get(name);
            return v == null ? def : v;
        }

        public int getInt(String name, int def) {
            try {
                return Integer.parseInt(get(name));
            } catch (Exception e) {
                return def;
            }
        }

        public String require(String name) {
            String v = get(name);
            if (v == null || v.isEmpty()) throw new Fail(name + " is required");
            return v;
        }

        public JsonObject jsonObject() {
            return json != null && json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
        }
    }
}
