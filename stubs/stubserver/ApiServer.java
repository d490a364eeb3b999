// Stub API server: a small working stand-in for the wallpaper app's web API (api.php, request_ads.php
// and the image files), used by the app's start and tests (AppConfig.apiUrl / adsRequestUrl point at it).
// Answers are computed from stubserver/data.json (beside this file, on the class path) and the request.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ApiServer {
    /** Wallpapers per page of the list methods. */
    public static final int PAGE_SIZE = 6;
    public static final String DEFAULT_SIGN_SECRET = "YOUR_SIGN_SECRET";

    private static final String RESOURCE_DIR = "/stubserver/";

    private final String signSecret;
    private final Gson gson = new Gson();
    private final JsonObject data;
    private final List<Map<String, String>> reports = new ArrayList<>();
    private HttpServer server;
    private ExecutorService executor;

    public ApiServer() {
        this(DEFAULT_SIGN_SECRET);
    }

    public ApiServer(String signSecret) {
        this.signSecret = signSecret;
        byte[] bytes = resource("data.json");
        if (bytes == null) {
            throw new IllegalStateException("stubserver/data.json is not on the class path");
        }
        this.data = JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    public static void main(String[] args) throws IOException {
        ApiServer s = new ApiServer().start();
        System.out.println("api:    " + s.apiUrl());
        System.out.println("ads:    " + s.adsRequestUrl());
        System.out.println("images: " + s.baseUrl() + "images/");
        System.out.println("Press Ctrl+C to stop.");
    }

    public synchronized ApiServer start() throws IOException {
        if (server != null) {
            return this;
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-api-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
            executor = null;
        }
    }

    public synchronized String baseUrl() {
        if (server == null) {
            throw new IllegalStateException("server not started");
        }
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public String apiUrl() {
        return baseUrl() + "api.php";
    }

    public String adsRequestUrl() {
        return baseUrl() + "request_ads.php?package=";
    }

    /** The user reports received so far (wallpaper_id, cat, type, report, user_id). */
    public List<Map<String, String>> reports() {
        synchronized (reports) {
            List<Map<String, String>> copy = new ArrayList<>();
            for (Map<String, String> r : reports) {
                copy.add(new LinkedHashMap<>(r));
            }
            return copy;
        }
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            if (path.equals("/api.php")) {
                if (!method.equals("POST")) {
                    send(ex, 405, "text/plain", bytes("api.php takes POST"));
                    return;
                }
                String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
                sendJson(ex, api(body));
            } else if (path.equals("/request_ads.php")) {
                sendJson(ex, ads(queryParam(ex.getRequestURI().getRawQuery(), "package")));
            } else if (path.startsWith("/images/")) {
                String name = path.substring("/images/".length());
                byte[] file = name.isEmpty() || name.contains("/") || name.contains("..")
                        ? null : resource("images/" + name);
                if (file == null) {
                    send(ex, 404, "text/plain", bytes("no image " + name));
                } else {
                    send(ex, 200, contentType(name), method.equals("HEAD") ? null : file);
                }
            } else {
                send(ex, 404, "text/plain", bytes("not found: " + path));
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", bytes("server error: " + e));
        } finally {
            ex.close();
        }
    }

    private void sendJson(HttpExchange ex, JsonElement json) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", bytes(gson.toJson(json)));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if (body == null) {
            ex.sendResponseHeaders(code, -1);
            return;
        }
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static String contentType(String name) {
        String n = name.toLowerCase(Locale.ROOT);
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".gif")) return "image/gif";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".webp")) return "image/webp";
        return "application/octet-stream";
    }

    // ---------------------------------------------------------------- api.php

    /** Decodes the "data" form field, checks the sign and runs the named method. */
    JsonObject api(String formBody) {
        JsonObject req;
        try {
            String field = queryParam(formBody, "data");
            if (field == null) {
                return status("-1", "Invalid sign: the request has no signed data field");
            }
            // Base64 never holds spaces; a '+' sent unencoded reads back as ' '.
            byte[] json = Base64.getMimeDecoder().decode(field.replace(' ', '+'));
            req = JsonParser.parseString(new String(json, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            return status("-1", "Invalid sign: the request data could not be read");
        }
        String salt = arg(req, "salt");
        String sign = arg(req, "sign");
        if (salt.isEmpty() || sign.isEmpty() || !md5(signSecret + salt).equalsIgnoreCase(sign)) {
            return status("-1", "Invalid sign: unauthorised access");
        }
        String methodName = arg(req, "method_name");
        switch (methodName) {
            case "get_category":
                return wrap(categories());
            case "get_latest":
                return wrap(page(sorted(wallpapers(req, false), "id"), req));
            case "get_wallpaper_most_viewed":
                return wrap(page(sorted(wallpapers(req, false), "total_views"), req));
            case "get_wallpaper_most_rated":
                return wrap(page(sorted(wallpapers(req, false), "rate_avg"), req));
            case "get_wallpaper":
                return wrap(page(sorted(wallpapers(req, true), "id"), req));
            case "search_wallpaper":
                return wrap(page(sorted(searchWallpapers(req), "id"), req));
            case "search_gif":
                return wrap(page(sorted(searchGifs(req), "id"), req));
            case "user_report":
                return userReport(req);
            default:
                return status("0", "Unknown method: "
                        + (methodName.isEmpty() ? "(no method_name given)" : methodName));
        }
    }

    private JsonArray categories() {
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("categories")) {
            JsonObject c = e.getAsJsonObject();
            String cid = c.get("cid").getAsString();
            int total = 0;
            for (JsonElement w : data.getAsJsonArray("wallpapers")) {
                if (cid.equals(w.getAsJsonObject().get("cid").getAsString())) {
                    total++;
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("cid", cid);
            o.addProperty("category_name", c.get("category_name").getAsString());
            o.addProperty("category_image", imageUrl(c.get("category_image").getAsString()));
            String thumb = c.has("category_image_thumb") ? c.get("category_image_thumb").getAsString()
                    : c.get("category_image").getAsString();
            o.addProperty("category_image_thumb", imageUrl(thumb));
            o.addProperty("category_total_wall", String.valueOf(total));
            out.add(o);
        }
        return out;
    }

    /** Wallpapers matching wall_type and color_id (and cat_id when byCategory), as answer objects. */
    private List<JsonObject> wallpapers(JsonObject req, boolean byCategory) {
        String type = arg(req, "wall_type");
        String colors = arg(req, "color_id");
        String catId = arg(req, "cat_id");
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("wallpapers")) {
            JsonObject w = e.getAsJsonObject();
            if (byCategory && !catId.equals(w.get("cid").getAsString())) continue;
            if (!type.isEmpty() && !type.equalsIgnoreCase(w.get("wallpaper_type").getAsString())) continue;
            if (!colors.isEmpty() && !sharesId(colors, w.get("wall_colors").getAsString())) continue;
            out.add(wallpaperAnswer(w));
        }
        return out;
    }

    private List<JsonObject> searchWallpapers(JsonObject req) {
        List<String> words = words(arg(req, "search_text"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject w : wallpapers(req, false)) {
            String text = w.get("wall_tags").getAsString() + "," + w.get("category_name").getAsString();
            if (matches(words, text)) out.add(w);
        }
        return out;
    }

    private List<JsonObject> searchGifs(JsonObject req) {
        List<String> words = words(arg(req, "search_text"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("gifs")) {
            JsonObject g = e.getAsJsonObject();
            if (!matches(words, g.get("gif_tags").getAsString())) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", g.get("id").getAsString());
            o.addProperty("gif_image", imageUrl(g.get("gif_image").getAsString()));
            o.addProperty("total_views", g.get("total_views").getAsString());
            o.addProperty("total_rate", g.get("total_rate").getAsString());
            o.addProperty("rate_avg", g.get("rate_avg").getAsString());
            o.addProperty("gif_tags", g.get("gif_tags").getAsString());
            out.add(o);
        }
        return out;
    }

    private JsonObject wallpaperAnswer(JsonObject w) {
        String cid = w.get("cid").getAsString();
        JsonObject o = new JsonObject();
        o.addProperty("id", w.get("id").getAsString());
        o.addProperty("cid", cid);
        o.addProperty("category_name", categoryName(cid));
        o.addProperty("wallpaper_image", imageUrl(w.get("image").getAsString()));
        String thumb = w.has("thumb") ? w.get("thumb").getAsString() : w.get("image").getAsString();
        o.addProperty("wallpaper_image_thumb", imageUrl(thumb));
        o.addProperty("total_views", w.get("total_views").getAsString());
        o.addProperty("total_rate", w.get("total_rate").getAsString());
        o.addProperty("rate_avg", w.get("rate_avg").getAsString());
        o.addProperty("wall_colors", w.get("wall_colors").getAsString());
        o.addProperty("wall_tags", w.get("wall_tags").getAsString());
        o.addProperty("wallpaper_type", w.get("wallpaper_type").getAsString());
        return o;
    }

    private String categoryName(String cid) {
        for (JsonElement e : data.getAsJsonArray("categories")) {
            JsonObject c = e.getAsJsonObject();
            if (cid.equals(c.get("cid").getAsString())) return c.get("category_name").getAsString();
        }
        return "";
    }

    private JsonObject userReport(JsonObject req) {
        String wallpaperId = arg(req, "wallpaper_id");
        String text = decode(arg(req, "search_text")).trim();
        if (wallpaperId.isEmpty()) {
            return status("0", "Report refused: no wallpaper_id given");
        }
        if (text.isEmpty()) {
            return status("0", "Report for wallpaper " + wallpaperId + " refused: empty report text");
        }
        Map<String, String> report = new LinkedHashMap<>();
        report.put("wallpaper_id", wallpaperId);
        report.put("cat", arg(req, "color_id"));
        report.put("type", arg(req, "type"));
        report.put("report", text);
        report.put("user_id", arg(req, "user_id"));
        synchronized (reports) {
            reports.add(report);
        }
        return status("1", "Report for wallpaper " + wallpaperId + " received");
    }

    // ---------------------------------------------------------------- request_ads.php

    private JsonArray ads(String packageName) {
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("ads")) {
            JsonObject a = e.getAsJsonObject();
            String pkg = a.has("package_name") ? a.get("package_name").getAsString() : "";
            if (packageName != null && !pkg.isEmpty() && pkg.equals(packageName)) continue;
            JsonObject o = new JsonObject();
            o.addProperty("type", a.get("type").getAsString());
            o.addProperty("image_url", imageUrl(a.get("image_url").getAsString()));
            if (a.has("package_name")) o.addProperty("package_name", pkg);
            if (a.has("website_url")) o.addProperty("website_url", a.get("website_url").getAsString());
            out.add(o);
        }
        return out;
    }

    // ---------------------------------------------------------------- helpers

    private String imageUrl(String file) {
        return baseUrl() + "images/" + file;
    }

    /** Sorted descending by the numeric value of key. */
    private static List<JsonObject> sorted(List<JsonObject> list, final String key) {
        List<JsonObject> copy = new ArrayList<>(list);
        copy.sort(Comparator.comparingDouble((JsonObject o) -> number(o.get(key).getAsString())).reversed());
        return copy;
    }

    /** Page N (1-based) of PAGE_SIZE items; page 0 or none means all. */
    private static JsonArray page(List<JsonObject> list, JsonObject req) {
        int page = (int) number(arg(req, "page"));
        int from = 0;
        int to = list.size();
        if (page > 0) {
            from = Math.min((page - 1) * PAGE_SIZE, list.size());
            to = Math.min(from + PAGE_SIZE, list.size());
        }
        JsonArray out = new JsonArray();
        for (JsonObject o : list.subList(from, to)) out.add(o);
        return out;
    }

    private static boolean sharesId(String wanted, String have) {
        List<String> haveIds = new ArrayList<>();
        for (String s : have.split(",")) haveIds.add(s.trim());
        for (String s : wanted.split(",")) {
            if (!s.trim().isEmpty() && haveIds.contains(s.trim())) return true;
        }
        return false;
    }

    private static List<String> words(String searchText) {
        List<String> out = new ArrayList<>();
        for (String w : decode(searchText).toLowerCase(Locale.ROOT).split("[\\s,]+")) {
            if (!w.isEmpty()) out.add(w);
        }
        return out;
    }

    /** Every word occurs in text (case-insensitive); no words matches nothing. */
    private static boolean matches(List<String> words, String text) {
        if (words.isEmpty()) return false;
        String t = text.toLowerCase(Locale.ROOT);
        for (String w : words) {
            if (!t.contains(w)) return false;
        }
        return true;
    }

    private static JsonObject wrap(JsonArray items) {
        JsonObject o = new JsonObject();
        o.add("HD_WALLPAPER", items);
        return o;
    }

    private static JsonObject status(String success, String msg) {
        JsonObject s = new JsonObject();
        s.addProperty("success", success);
        s.addProperty("MSG", msg);
        JsonArray a = new JsonArray();
        a.add(s);
        return wrap(a);
    }

    /** A string argument ("" when missing or null); numbers are given as their text. */
    private static String arg(JsonObject req, String name) {
        JsonElement e = req.get(name);
        if (e == null || e.isJsonNull() || !e.isJsonPrimitive()) return "";
        return e.getAsString();
    }

    private static double number(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    /** The URL-decoded value of name in a query or form body, or null. */
    private static String queryParam(String query, String name) {
        if (query == null) return null;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            if (key.equals(name)) {
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                try {
                    return URLDecoder.decode(value, "UTF-8");
                } catch (Exception e) {
                    return value;
                }
            }
        }
        return null;
    }

    /** MD5 hex of s, as RequestSigner computes the sign (md5(secret + salt)). */
    public static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : d) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] bytes(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** A file under stubserver/ on the class path, or null. */
    private static byte[] resource(String name) {
        try (InputStream in = ApiServer.class.getResourceAsStream(RESOURCE_DIR + name)) {
            return in == null ? null : readAll(in);
        } catch (IOException e) {
            return null;
        }
    }
}
