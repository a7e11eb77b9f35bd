package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the app's backend (its hosts can't be had here): a small HTTP server on this machine
 * that keeps its data in memory, loaded from stubs/server/seed.json, and answers the paths the app
 * calls with the JSON its models read. HttpUtils.BASE_URL points at it through the system property
 * jkpp.base.url, which start() sets (and the media hosts through jkpp.upload.url and jkpp.upload.list.url). Files under stubs/server/files are served at /files/.
 */
public class Backend {

    /** One route: the request in, the JSON reply out. */
    public interface Route {
        Object handle(Request request) throws Exception;
    }

    /** What a route sees of a request: the form and query parameters, the headers and the raw body. */
    public static class Request {
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, String> headers = new HashMap<>();
        /** The raw request body (a multipart upload is read from it). */
        public byte[] body = new byte[0];
        /** The file parts of a multipart/form-data body by part name: their bytes and their file names. */
        public final Map<String, byte[]> files = new HashMap<>();
        public final Map<String, String> fileNames = new HashMap<>();

        public String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }
    }

    private static Backend instance;
    private static final String API = "/api/version002/";

    private final HttpServer http;
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    /** The seed data as it stands now: every write changes it. */
    public JsonObject data;
    private final Map<String, String> tokens = new ConcurrentHashMap<>();

    /**
     * Starts the backend once for this process (port from jkpp.port, else a free one). Each
     * Robolectric sandbox (e.g. one with native graphics) loads a backend of its own, so every call
     * points the settings at this one again.
     */
    public static synchronized Backend start() throws IOException {
        if (instance == null) {
            instance = new Backend(Integer.getInteger("jkpp.port", 0));
        }
        System.setProperty("jkpp.base.url", instance.baseUrl());
        System.setProperty("jkpp.upload.url", instance.baseUrl() + Videos.UPLOAD);
        System.setProperty("jkpp.upload.list.url", instance.baseUrl() + API + Videos.LIST);
        return instance;
    }

    public static void main(String[] args) throws IOException {
        System.out.println("backend at " + start().baseUrl());
    }

    private Backend(int port) throws IOException {
        reset();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.start();
        Users.register(this);
        Contracts.register(this);
        Authors.register(this);
        Playback.register(this);
        Videos.register(this);
        OpenRoom.register(this);
        Live.register(this);
        Home.register(this);
        Web.register(this);
        Feed.register(this);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Loads the seed again and forgets every token. */
    public synchronized void reset() throws IOException {
        String path = System.getProperty("jkpp.seed", "stubs/server/seed.json");
        data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8)).getAsJsonObject();
        tokens.clear();
    }

    /** Adds a route for an API path such as "user/login" (case as the app writes it), or a path from "/". */
    public void route(String apiPath, Route route) {
        routes.put(apiPath.startsWith("/") ? apiPath : API + apiPath, route);
    }

    public JsonArray table(String name) {
        return data.getAsJsonArray(name);
    }

    /** The first row of a table whose field equals the value, or null. */
    public JsonObject find(String table, String field, String value) {
        for (JsonElement row : table(table)) {
            JsonElement v = row.getAsJsonObject().get(field);
            if (v != null && !v.isJsonNull() && v.getAsString().equals(value)) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }

    public String newToken(String userId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, userId);
        return token;
    }

    /** The user a token header stands for, or null. */
    public JsonObject user(Request request) {
        String userId = tokens.get(request.headers.getOrDefault("token", ""));
        return userId == null ? null : find("users", "user_id", userId);
    }

    /** Logs the token's user out: the token is refused from now on. Returns the user, or null. */
    public JsonObject forget(Request request) {
        JsonObject user = user(request);
        tokens.remove(request.headers.getOrDefault("token", ""));
        return user;
    }

    public static JsonObject reply(int code, String msg, Object data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("msg", msg);
        reply.add("data", new Gson().toJsonTree(data));
        return reply;
    }

    /** The id after the highest in that table. */
    public int nextId(String table) {
        int id = 0;
        for (JsonElement e : table(table)) {
            id = Math.max(id, e.getAsJsonObject().get("id").getAsInt());
        }
        return id + 1;
    }

    /** One page of rows, page numbers from 1. */
    public static JsonArray page(JsonArray rows, String page, String limit) {
        int p = page.isEmpty() ? 1 : Integer.parseInt(page);
        int size = limit.isEmpty() ? 10 : Integer.parseInt(limit);
        JsonArray out = new JsonArray();
        for (int i = (p - 1) * size; i < Math.min(rows.size(), p * size); i++) {
            out.add(rows.get(i));
        }
        return out;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/toutiao/")) {
            path = "/files/toutiao.html";
        }
        byte[] body;
        String type = "application/json; charset=utf-8";
        int status = 200;
        try {
            Route route = routes.get(path);
            if (route != null) {
                Request request = new Request();
                parse(exchange.getRequestURI().getRawQuery(), request.params);
                request.body = exchange.getRequestBody().readAllBytes();
                String form = new String(request.body, StandardCharsets.UTF_8);
                String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
                if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
                    parse(form, request.params);
                }
                if (contentType != null && contentType.startsWith("multipart/form-data")) {
                    multipart(contentType, request);
                }
                exchange.getRequestHeaders().forEach((k, v) -> request.headers.put(k.toLowerCase(), v.get(0)));
                synchronized (this) {
                    body = new Gson().toJson(route.handle(request)).getBytes(StandardCharsets.UTF_8);
                }
            } else if (path.startsWith("/files/") && !path.contains("..")
                    && Files.isRegularFile(Paths.get("stubs/server", path))) {
                Path file = Paths.get("stubs/server", path);
                body = Files.readAllBytes(file);
                type = path.endsWith(".html") ? "text/html; charset=utf-8" : "application/octet-stream";
            } else {
                status = 404;
                body = ("no such path: " + path).getBytes(StandardCharsets.UTF_8);
                type = "text/plain";
            }
        } catch (Exception e) {
            status = 500;
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            type = "text/plain";
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void parse(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** The parts of a multipart/form-data body: text parts into the request's params, file parts into its files. */
    private static void multipart(String contentType, Request r) {
        if (!contentType.contains("boundary=")) {
            return;
        }
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
        String body = new String(r.body, StandardCharsets.ISO_8859_1);
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            byte[] content = part.substring(split + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            String name = headValue(head, "name");
            String fileName = headValue(head, "filename");
            if (fileName != null) {
                r.files.put(name, content);
                r.fileNames.put(name, fileName);
            } else if (name != null) {
                r.params.put(name, new String(content, StandardCharsets.UTF_8));
            }
        }
    }

    private static String headValue(String head, String key) {
        int i = head.indexOf(" " + key + "=\"");
        return i < 0 ? null : head.substring(i + key.length() + 3, head.indexOf('"', i + key.length() + 3));
    }
}
