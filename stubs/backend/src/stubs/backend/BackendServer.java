// Stand-in for the app's REST backend, written for this project (the real server can't be had).
// Core: start/stop, routing, bearer-token sessions, login/register, seed loading and the
// in-memory state the other *Routes files work on.
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class BackendServer {
    /** Lowest app_code accepted at login and register; override with -Dbackend.minAppCode. */
    public static final int MIN_APP_CODE = 1;
    /** Status for an app older than the minimum: the app's CommonCodes.OUTDATED_APP. */
    public static final String OUTDATED_APP = "3";
    /** Status the app's callers read as "profile not complete": they open the profile screen. */
    public static final String PROFILE_INCOMPLETE = "11";
    /** Jobs, blogs and opportunities come in pages of this many items. */
    public static final int PAGE_SIZE = 10;
    static final long DAY = 24L * 60 * 60 * 1000;
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    interface Handler {
        JsonElement handle(Call c) throws IOException;
    }

    /** One request: its exchange, body, the signed-in user and the HTTP code to answer with. */
    static final class Call {
        final HttpExchange ex;
        final byte[] body;
        User user;
        int code = 200;
        private JsonObject json;

        Call(HttpExchange ex, byte[] body) {
            this.ex = ex;
            this.body = body;
        }

        JsonObject json() {
            if (json == null) {
                String s = new String(body, StandardCharsets.UTF_8).trim();
                json = s.isEmpty() ? new JsonObject() : JsonParser.parseString(s).getAsJsonObject();
            }
            return json;
        }

        String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }
    }

    static final class User {
        final String email;
        final String password;
        JsonObject profile = new JsonObject();
        boolean emailVerified;
        boolean noWorkExperience;
        List<String> keywords = new ArrayList<>();
        final Map<String, List<JsonObject>> sections = new HashMap<>();
        final Set<Integer> applied = new HashSet<>();
        final Map<Integer, JsonElement> answers = new HashMap<>();

        User(String email, String password) {
            this.email = email;
            this.password = password;
        }

        List<JsonObject> section(String name) {
            return sections.computeIfAbsent(name, k -> new ArrayList<>());
        }
    }

    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, String> sessions = new HashMap<>();
    final Map<String, byte[]> media = new HashMap<>();
    JsonObject lookups;
    List<JsonObject> jobs, blogs, bloggers, opportunities, courses, messages;
    final Map<Integer, List<JsonObject>> comments = new HashMap<>();
    final List<JsonObject> courseRequests = new ArrayList<>();
    int nextId = 1000;
    final int minAppCode = Integer.getInteger("backend.minAppCode", MIN_APP_CODE);
    /**
     * Paths tests make fail: answered with this HTTP code (status "1"), or dropped unanswered for 0.
     * 502 to 504 come as from a gateway: an HTML page of unknown length.
     */
    public final Map<String, Integer> failing = new ConcurrentHashMap<>();

    private final Map<String, Handler> routes = new HashMap<>();
    private final Set<String> openRoutes = new HashSet<>();
    private HttpServer http;

    public static BackendServer start(int port) throws IOException {
        BackendServer s = new BackendServer();
        s.load(Path.of(System.getProperty("backend.seed", "stubs/backend/seed.json")));
        s.openRoute("POST", "/api/user/session/v1/register", s::register);
        s.openRoute("POST", "/api/user/session/v1/login", s::login);
        new ProfileRoutes(s).register();
        new JobRoutes(s).register();
        new ContentRoutes(s).register();
        s.http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        s.http.createContext("/", s::dispatch);
        s.http.start();
        return s;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(s.baseUrl());
    }

    void route(String method, String path, Handler h) {
        routes.put(method + " " + path, h);
    }

    /** A route that needs no Authorization header. */
    void openRoute(String method, String path, Handler h) {
        route(method, path, h);
        openRoutes.add(method + " " + path);
    }

    private synchronized void dispatch(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.length() > 1 && path.endsWith("/")) path = path.substring(0, path.length() - 1);
            String key = ex.getRequestMethod() + " " + path;
            Call c = new Call(ex, ex.getRequestBody().readAllBytes());
            Integer failure = failing.get(path);
            if (failure != null) {
                if (failure >= 502 && failure <= 504) {
                    ex.getResponseHeaders().set("Content-Type", "text/html");
                    ex.sendResponseHeaders(failure, 0);
                    ex.getResponseBody().write("<html><body>Bad gateway</body></html>".getBytes(StandardCharsets.UTF_8));
                } else if (failure > 0) send(ex, failure, fail("1", "Failed on request"));
                return;
            }
            if (ex.getRequestMethod().equals("GET") && path.startsWith("/media/")) {
                byte[] file = media.get(path.substring("/media/".length()));
                if (file == null) send(ex, 404, new byte[0], "text/plain");
                else send(ex, 200, file, "application/octet-stream");
                return;
            }
            Handler h = routes.get(key);
            if (h == null) {
                send(ex, 404, fail("404", "No endpoint " + key));
                return;
            }
            if (path.startsWith("/api/") && !openRoutes.contains(key)) {
                String auth = c.header("Authorization");
                String email = auth != null && auth.startsWith("Bearer ") ? sessions.get(auth.substring(7).trim()) : null;
                if (email == null) {
                    send(ex, 401, new JsonObject());
                    return;
                }
                c.user = users.get(email);
            }
            JsonElement out;
            try {
                out = h.handle(c);
            } catch (JsonParseException | IllegalStateException | UnsupportedOperationException
                     | ClassCastException | NumberFormatException e) {
                c.code = 400;
                out = fail("1", "Bad request: " + e.getMessage());
            }
            send(ex, c.code, out);
        } finally {
            ex.close();
        }
    }

    static void send(HttpExchange ex, int code, JsonElement json) throws IOException {
        send(ex, code, GSON.toJson(json).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    static void send(HttpExchange ex, int code, byte[] bytes, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) ex.getResponseBody().write(bytes);
    }

    // ---- session ----

    private String newSession(String email) {
        String token = UUID.randomUUID().toString();
        sessions.put(token, email);
        return token;
    }

    /**
     * The app's RegistrationProcessor takes every HTTP 200 as success and reads data.access_token,
     * so refusals go out as HTTP 400 with the status in the body, which its failure branch reads.
     */
    private JsonElement register(Call c) {
        JsonObject b = c.json();
        String email = str(b, "email"), password = str(b, "password");
        if (num(b, "app_code", 0) < minAppCode) {
            c.code = 400;
            return fail(OUTDATED_APP, "The app is outdated please update to the latest version");
        }
        if (email == null || email.isBlank() || password == null || password.isEmpty()) {
            c.code = 400;
            return fail("2", "Email and password are required");
        }
        email = email.trim().toLowerCase(Locale.ROOT);
        if (users.containsKey(email)) {
            c.code = 400;
            return fail("1", "User already exists");
        }
        users.put(email, new User(email, password));
        return ok("Registered", obj("access_token", newSession(email)));
    }

    private JsonElement login(Call c) {
        JsonObject b = c.json();
        if (num(b, "app_code", 0) < minAppCode) {
            return fail(OUTDATED_APP, "The app is outdated please update to the latest version");
        }
        String email = str(b, "email");
        User u = email == null ? null : users.get(email.trim().toLowerCase(Locale.ROOT));
        if (u == null || !u.password.equals(str(b, "password"))) {
            return fail("1", "Username or password is incorrect");
        }
        return ok("Logged in", obj("access_token", newSession(u.email),
                "is_profile_complete", ProfileRoutes.isComplete(u), "profile", ProfileRoutes.profileJson(u)));
    }

    // ---- seed ----

    private void load(Path seedFile) throws IOException {
        JsonObject seed = JsonParser.parseString(Files.readString(seedFile)).getAsJsonObject();
        long now = System.currentTimeMillis();
        lookups = seed.getAsJsonObject("lookups");
        jobs = list(seed, "jobs");
        for (JsonObject j : jobs) {
            j.addProperty("added_on", now - num(j, "days_ago", 0) * DAY);
            if (j.has("closes_in_days")) j.addProperty("closing_date", now + num(j, "closes_in_days", 0) * DAY);
        }
        blogs = list(seed, "blogs");
        opportunities = list(seed, "opportunities");
        for (JsonObject o : blogs) o.addProperty("added_on", now - num(o, "days_ago", 0) * DAY);
        for (JsonObject o : opportunities) o.addProperty("added_on", now - num(o, "days_ago", 0) * DAY);
        bloggers = list(seed, "bloggers");
        courses = list(seed, "courses");
        messages = list(seed, "messages");
        for (JsonObject cm : list(seed, "comments")) {
            comments.computeIfAbsent(num(cm, "post_id", 0), k -> new ArrayList<>())
                    .add(obj("name", str(cm, "name"), "email", str(cm, "email"), "content", str(cm, "content")));
        }
        for (JsonObject a : list(seed, "accounts")) {
            User u = new User(str(a, "email"), str(a, "password"));
            u.emailVerified = a.has("email_verified") && a.get("email_verified").getAsBoolean();
            if (a.has("profile")) u.profile = a.getAsJsonObject("profile");
            if (a.has("keywords")) a.getAsJsonArray("keywords").forEach(k -> u.keywords.add(k.getAsString()));
            if (a.has("sections")) {
                for (Map.Entry<String, JsonElement> e : a.getAsJsonObject("sections").entrySet()) {
                    for (JsonElement entry : e.getValue().getAsJsonArray()) {
                        JsonObject o = entry.getAsJsonObject();
                        o.addProperty("id", nextId++);
                        u.section(e.getKey()).add(o);
                    }
                }
            }
            users.put(u.email, u);
        }
    }

    // ---- helpers shared by the routes ----

    static JsonObject ok(String msg) {
        return fail("0", msg);
    }

    static JsonObject ok(String msg, JsonElement data) {
        JsonObject o = ok(msg);
        o.add("data", data);
        return o;
    }

    static JsonObject fail(String status, String msg) {
        return obj("status", status, "msg", msg);
    }

    static JsonObject incomplete() {
        return fail(PROFILE_INCOMPLETE, "Please complete your profile first");
    }

    /** Builds an object from key/value pairs; null values are left out, as Gson does. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v != null) o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v));
        }
        return o;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static Integer num(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsInt();
    }

    static int num(JsonObject o, String key, int fallback) {
        Integer n = num(o, key);
        return n == null ? fallback : n;
    }

    static List<JsonObject> list(JsonObject o, String key) {
        List<JsonObject> l = new ArrayList<>();
        JsonArray a = o.getAsJsonArray(key);
        if (a != null) a.forEach(e -> l.add(e.getAsJsonObject()));
        return l;
    }

    static JsonObject byId(List<JsonObject> l, Integer id) {
        if (id == null) return null;
        for (JsonObject o : l) if (num(o, "id", Integer.MIN_VALUE) == id) return o;
        return null;
    }

    static <T> List<T> page(List<T> l, Integer page, int size) {
        int from = (page == null ? 0 : page) * size;
        return from < 0 || from >= l.size() ? List.of() : l.subList(from, Math.min(l.size(), from + size));
    }

    static JsonArray array(List<JsonObject> l) {
        JsonArray a = new JsonArray();
        l.forEach(a::add);
        return a;
    }
}
