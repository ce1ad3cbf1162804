// Stand-in for the app's news server, for tests and the start command: serves the /AppDataAccess/*.aspx
// endpoints and /UpFiles/ pictures the app uses, computing every reply from /news-data.json and from
// what clients have posted (comments, praises, feedback, registrations, subscriptions), kept in memory.
package newsserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

public final class NewsServer {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss");
    private static final String TEXT = "text/plain; charset=utf-8";
    private static final String JSON = "application/json; charset=utf-8";
    private static final String UP = "/UpFiles/";
    private static volatile NewsServer instance;

    private record News(int id, int typeId, LocalDateTime added, JSONObject src) {}
    private record Comment(int id, int newsId, String content, String nick, String avatar, String uid,
                           LocalDateTime added) {}
    private record Reply(int status, String type, byte[] body) {}

    private final int port;
    // Data loaded from the file; not changed after the constructor.
    private final Map<String, List<JSONObject>> editions = new LinkedHashMap<>();
    private final Map<Integer, JSONObject> channels = new HashMap<>();
    private final List<News> news = new ArrayList<>();                  // newest first
    private final Map<Integer, News> newsById = new HashMap<>();
    private final Map<String, List<JSONObject>> recommendations = new LinkedHashMap<>();
    private final Set<String> pictures = new LinkedHashSet<>();         // names served under /UpFiles/
    private final String ad;
    private final String defaultAvatar;
    // What clients did, kept in memory.
    private final List<Comment> comments = new ArrayList<>();           // guarded by itself
    private int nextCommentId = 1;                                       // guarded by comments
    private final Map<String, Set<Integer>> subscriptions = new ConcurrentHashMap<>();
    private final Set<String> praises = ConcurrentHashMap.newKeySet();
    private final Set<String> registeredTels = ConcurrentHashMap.newKeySet();
    private final List<String> log = Collections.synchronizedList(new ArrayList<>());
    private final List<JSONObject> feedback = Collections.synchronizedList(new ArrayList<>());
    private final List<JSONObject> registrations = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, byte[]> drawn = new ConcurrentHashMap<>();

    /** Starts the server once per JVM on the port of baseUrl (bound to 127.0.0.1); later calls return it. */
    public static synchronized NewsServer start(String baseUrl) {
        if (instance == null) {
            URI uri = URI.create(baseUrl);
            try {
                instance = new NewsServer(uri.getPort() == -1 ? 80 : uri.getPort());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return instance;
    }

    public static NewsServer get() {
        return instance;
    }

    public static void main(String[] args) throws InterruptedException {
        NewsServer server = start(args.length > 0 ? args[0] : "http://127.0.0.1:8089");
        System.out.println("News server listening on http://127.0.0.1:" + server.port);
        Thread.currentThread().join();
    }

    /** Every request served so far, as "METHOD /path?query" with the query as received. */
    public List<String> requests() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }

    public List<JSONObject> feedback() {
        synchronized (feedback) {
            return new ArrayList<>(feedback);
        }
    }

    public List<JSONObject> registrations() {
        synchronized (registrations) {
            return new ArrayList<>(registrations);
        }
    }

    private NewsServer(int port) throws IOException {
        if (System.getProperty("java.awt.headless") == null) System.setProperty("java.awt.headless", "true");
        JSONObject data;
        try (InputStream in = NewsServer.class.getResourceAsStream("/news-data.json")) {
            if (in == null) throw new IOException("news-data.json is not on the class path");
            data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            ad = data.getString("ad");
            defaultAvatar = data.getString("defaultAvatar");
            pictures.add(ad);
            pictures.add(defaultAvatar);
            LocalDateTime now = LocalDateTime.now().withNano(0);
            JSONObject eds = data.getJSONObject("editions");
            for (Iterator<String> it = eds.keys(); it.hasNext(); ) {
                String version = it.next();
                List<JSONObject> list = objects(eds.getJSONArray(version));
                editions.put(version, list);
                for (JSONObject ch : list) {
                    channels.put(ch.getInt("Id"), ch);
                    pictures.add(ch.getString("AppIcon"));
                    String bg = str(ch, "AppBackgroundImage");
                    if (bg != null) pictures.add(bg);
                }
            }
            for (JSONObject n : objects(data.getJSONArray("news"))) {
                News item = new News(n.getInt("Id"), n.getInt("NewsTypeId"),
                        now.minusMinutes(n.getLong("ageMinutes")), n);
                if (!channels.containsKey(item.typeId)) throw new IOException("unknown channel in " + n);
                news.add(item);
                newsById.put(item.id, item);
                pictures.add(upName(n.getString("NewsImage")));
            }
            news.sort(Comparator.comparing(News::added).thenComparing(News::id).reversed());
            for (JSONObject c : objects(data.getJSONArray("comments"))) {
                if (!newsById.containsKey(c.getInt("NewsId"))) throw new IOException("unknown news in " + c);
                comments.add(new Comment(c.getInt("Id"), c.getInt("NewsId"), c.getString("RemarkContent"),
                        c.getString("NickName"), c.getString("avatar"), c.getString("Uid"),
                        now.minusMinutes(c.getLong("ageMinutes"))));
                pictures.add(c.getString("avatar"));
                nextCommentId = Math.max(nextCommentId, c.getInt("Id") + 1);
            }
            JSONObject recs = data.getJSONObject("recommendations");
            for (Iterator<String> it = recs.keys(); it.hasNext(); ) {
                String type = it.next();
                List<JSONObject> list = objects(recs.getJSONArray(type));
                recommendations.put(type.toLowerCase(Locale.ROOT), list);
                for (JSONObject r : list) pictures.add(upName(r.getString("RecommendImage")));
            }
        } catch (org.json.JSONException e) {
            throw new IOException("bad news-data.json: " + e.getMessage(), e);
        }
        this.port = port;
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
        ExecutorService pool = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "news-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    // ---------------------------------------------------------------- dispatch

    private void handle(HttpExchange ex) throws IOException {
        URI uri = ex.getRequestURI();
        String method = ex.getRequestMethod();
        log.add(method + " " + uri.getRawPath() + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery()));
        Reply reply;
        try {
            reply = route(ex, method, uri.getPath() == null ? "" : uri.getPath(), params(uri.getRawQuery()));
        } catch (Exception e) {
            reply = text(500, "error: " + e);
        }
        try {
            ex.getResponseHeaders().set("Content-Type", reply.type);
            ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
            if (reply.body.length > 0) {
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(reply.body);
                }
            }
        } finally {
            ex.close();
        }
    }

    private Reply route(HttpExchange ex, String method, String path, Map<String, String> q) throws Exception {
        boolean get = method.equals("GET"), post = method.equals("POST");
        if (get && path.startsWith(UP)) return picture(path.substring(UP.length()));
        String prefix = "/AppDataAccess/";
        if (!path.regionMatches(true, 0, prefix, 0, prefix.length())) return notFound();
        switch (path.substring(prefix.length()).toLowerCase(Locale.ROOT)) {
            case "appnews.aspx":
                if (get) return json(newsList(q));
                break;
            case "apppushnews.aspx":
                if (get) return json(push(q));
                break;
            case "appgetsubscribernewscategory.aspx":
                if (get) return json(subscription(q));
                break;
            case "appsavesubscribernewscategory.aspx":
                if (get) return text(200, saveSubscription(q));
                break;
            case "appad.aspx":
                if (get) return text(200, UP + ad);
                break;
            case "appremark.aspx":
                if (get) return json(remarks(q, ex.getRequestHeaders().getFirst("Host")));
                if (post) return text(200, addRemark(body(ex)));
                break;
            case "appgoodremark.aspx":
                if (get) return text(200, praise(q));
                break;
            case "appfeedback.aspx":
                if (post) return text(200, addFeedback(body(ex)));
                break;
            case "appregister.aspx":
                if (post) return text(200, register(body(ex)));
                break;
            case "apprecommend.aspx":
                if (get) return json(recommend(q));
                break;
            default:
                break;
        }
        return notFound();
    }

    // ---------------------------------------------------------------- endpoints

    /** [{"count":n}, channel header, items of the page (or all) newest first]. */
    private JSONArray newsList(Map<String, String> q) throws Exception {
        Integer type = intParam(q.containsKey("newstypeid") ? q.get("newstypeid") : q.get("newstype"));
        List<News> items = new ArrayList<>();
        for (News n : news) if (type != null && n.typeId == type) items.add(n);
        if ("asc".equalsIgnoreCase(q.get("sorttype"))) Collections.reverse(items);
        JSONArray out = new JSONArray();
        out.put(new JSONObject().put("count", items.size()));
        out.put(header(type == null ? null : channels.get(type)));
        List<News> page = page(items, q);
        for (News n : page == null ? items : page) out.put(newsJson(n));
        return out;
    }

    /** Like AppNews over all channels, for a registered phone number; [] for any other. */
    private JSONArray push(Map<String, String> q) throws Exception {
        String tel = q.get("tel");
        JSONArray out = new JSONArray();
        if (tel == null || !registeredTels.contains(tel.trim())) return out;
        out.put(new JSONObject().put("count", news.size()));
        out.put(header(news.isEmpty() ? null : channels.get(news.get(0).typeId)));
        for (News n : news) out.put(newsJson(n));
        return out;
    }

    private JSONArray subscription(Map<String, String> q) throws Exception {
        String version = trim(q.get("version"));
        List<JSONObject> list = version == null ? null : editions.get(version);
        JSONArray out = new JSONArray();
        if (list == null) return out;
        String serial = trim(q.get("serialnumber"));
        Set<Integer> saved = serial == null ? null : subscriptions.get(serial + "\n" + version);
        for (JSONObject ch : list) {
            int id = ch.getInt("Id");
            String bg = str(ch, "AppBackgroundImage");
            out.put(new JSONObject().put("Id", id).put("TypeName", ch.getString("TypeName"))
                    .put("EnglishName", ch.getString("EnglishName")).put("ParentTypeId", ch.getInt("ParentTypeId"))
                    .put("IsApp", ch.getBoolean("IsApp")).put("AppIcon", ch.getString("AppIcon"))
                    .put("IsOrdered", saved == null ? ch.getBoolean("IsOrdered") : saved.contains(id))
                    .put("AppBackgroundImage", bg == null ? JSONObject.NULL : bg));
        }
        return out;
    }

    private String saveSubscription(Map<String, String> q) {
        String serial = trim(q.get("serialnumber")), version = trim(q.get("version"));
        if (serial == null || serial.isEmpty() || version == null || !editions.containsKey(version)) return "fail";
        Set<Integer> ids = new LinkedHashSet<>();
        for (String token : q.getOrDefault("newstypeids", "").split(",")) {
            if (token.isBlank()) continue;
            Integer id = intParam(token);
            if (id == null) return "fail";
            ids.add(id);
        }
        subscriptions.put(serial + "\n" + version, Collections.unmodifiableSet(ids));
        return "success";
    }

    /** [{"Counts":n}] plus, with PageSize/PageIndex, that page of comments newest first. */
    private JSONArray remarks(Map<String, String> q, String host) throws Exception {
        Integer newsId = intParam(q.get("newsid"));
        List<Comment> list = new ArrayList<>();
        synchronized (comments) {
            for (Comment c : comments) if (newsId != null && c.newsId == newsId) list.add(c);
        }
        list.sort(Comparator.comparing(Comment::added).thenComparing(Comment::id).reversed());
        JSONArray out = new JSONArray().put(new JSONObject().put("Counts", list.size()));
        List<Comment> page = page(list, q);
        String base = "http://" + (host == null || host.isBlank() ? "127.0.0.1:" + port : host) + UP;
        if (page != null) {
            for (Comment c : page) {
                out.put(new JSONObject().put("Id", c.id).put("NewsId", String.valueOf(c.newsId))
                        .put("RemarkContent", c.content).put("NickName", c.nick).put("Head", base + c.avatar)
                        .put("Uid", c.uid).put("AddTime", TIME.format(c.added)));
            }
        }
        return out;
    }

    private String addRemark(String body) {
        JSONObject o = parseObject(body);
        if (o == null) return "fail";
        Object rawId = o.opt("NewsId");
        Integer newsId = rawId instanceof Number n && n.doubleValue() == n.intValue() ? Integer.valueOf(n.intValue())
                : rawId instanceof String s ? intParam(s) : null;
        String content = str(o, "RemarkContent"), serial = trim(str(o, "SerialNumber"));
        if (newsId == null || !newsById.containsKey(newsId) || content == null || content.isBlank()) return "fail";
        String nick = serial != null && serial.length() >= 4 ? "网友" + serial.substring(serial.length() - 4) : "网友";
        synchronized (comments) {
            comments.add(new Comment(nextCommentId++, newsId, content, nick, defaultAvatar,
                    serial == null ? "" : serial, LocalDateTime.now().withNano(0)));
        }
        return "success";
    }

    private String praise(Map<String, String> q) {
        Integer newsId = intParam(q.get("newsid"));
        if (newsId == null || !newsById.containsKey(newsId)) return "fail";
        String key = newsId + "\n" + q.getOrDefault("appserianumber", "");
        String add = q.get("addgoodremark");
        if ("true".equalsIgnoreCase(add)) return praises.add(key) ? "success" : "exist";
        if ("false".equalsIgnoreCase(add)) return String.valueOf(praises.contains(key));
        return "fail";
    }

    private String addFeedback(String body) {
        JSONObject o = parseObject(body);
        String content = o == null ? null : str(o, "FeedbackContent");
        if (content == null || content.isBlank()) return "fail";
        feedback.add(o);
        return "success";
    }

    /** The body is URL-encoded JSON text {"Birthday","Sex","Tel"}. */
    private String register(String body) {
        String decoded;
        try {
            decoded = URLDecoder.decode(body, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            decoded = body;
        }
        JSONObject o = parseObject(decoded);
        if (o == null) return "fail";
        for (String key : new String[] {"Birthday", "Sex", "Tel"}) {
            String v = str(o, key);
            if (v == null || v.isBlank()) return "fail";
        }
        registrations.add(o);
        registeredTels.add(str(o, "Tel").trim());
        return "success";
    }

    private JSONArray recommend(Map<String, String> q) throws Exception {
        String type = q.get("recommendtype");
        JSONArray out = new JSONArray();
        for (JSONObject r : recommendations.getOrDefault(type == null ? "" : type.trim().toLowerCase(Locale.ROOT),
                List.of())) {
            out.put(new JSONObject().put("RecommendTitle", r.getString("RecommendTitle"))
                    .put("RecommendUrl", r.getString("RecommendUrl"))
                    .put("RecommendImage", r.getString("RecommendImage"))
                    .put("RecommendContent", r.getString("RecommendContent")));
        }
        return out;
    }

    private Reply picture(String name) {
        if (!pictures.contains(name)) return notFound();
        return new Reply(200, "image/png", drawn.computeIfAbsent(name, NewsServer::draw));
    }

    /** A 120x90 PNG: one filled rectangle or circle, coloured from the name, on a light background. */
    private static byte[] draw(String name) {
        try {
            byte[] h = MessageDigest.getInstance("MD5").digest(name.getBytes(StandardCharsets.UTF_8));
            Color colour = new Color(20 + (h[0] & 0xff) * 180 / 255, 20 + (h[1] & 0xff) * 180 / 255,
                    20 + (h[2] & 0xff) * 180 / 255);
            BufferedImage img = new BufferedImage(120, 90, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(new Color(0xF5, 0xF3, 0xEE));
            g.fillRect(0, 0, 120, 90);
            g.setColor(colour);
            if ((h[3] & 1) == 0) g.fillRect(25, 15, 70, 60);
            else g.fillOval(30, 15, 60, 60);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (Exception e) {
            throw new IllegalStateException("cannot draw " + name, e);
        }
    }

    // ---------------------------------------------------------------- helpers

    private JSONObject header(JSONObject ch) throws Exception {
        return new JSONObject().put("AppIcon", ch == null ? "" : ch.getString("AppIcon"))
                .put("EnglishName", ch == null ? "" : ch.getString("EnglishName"))
                .put("NewsTypeName", ch == null ? "" : ch.getString("TypeName"));
    }

    private JSONObject newsJson(News n) throws Exception {
        JSONObject s = n.src;
        String time = TIME.format(n.added);
        return new JSONObject().put("Id", n.id).put("NewsTitle", s.getString("NewsTitle"))
                .put("ProjectName", s.getString("ProjectName")).put("ShareLink", s.getString("ShareLink"))
                .put("ShareContent", s.getString("ShareContent")).put("NewsContent", s.getString("NewsContent"))
                .put("AddTime", time).put("UpdateTime", time).put("AddUser", s.getString("AddUser"))
                .put("NewsTypeName", channels.get(n.typeId).getString("TypeName"))
                .put("NewsImage", s.getString("NewsImage")).put("NewsTypeId", n.typeId)
                .put("IsRecommend", s.getBoolean("IsRecommend")).put("IsDelete", s.getBoolean("IsDelete"))
                .put("SortId", s.getInt("SortId"));
    }

    /** The 1-based page asked for by pagesize/pageindex (index defaults to 1), or null when no page size is given. */
    private static <T> List<T> page(List<T> all, Map<String, String> q) {
        if (!q.containsKey("pagesize")) return null;
        Integer size = intParam(q.get("pagesize"));
        Integer index = q.containsKey("pageindex") ? intParam(q.get("pageindex")) : Integer.valueOf(1);
        if (size == null || index == null || size < 1 || index < 1) return List.of();
        long from = (long) size * (index - 1);
        if (from >= all.size()) return List.of();
        return all.subList((int) from, (int) Math.min(all.size(), from + size));
    }

    /** Query parameters with lower-cased names and URL-decoded values (first occurrence wins). */
    private static Map<String, String> params(String rawQuery) {
        Map<String, String> map = new HashMap<>();
        if (rawQuery == null) return map;
        for (String pair : rawQuery.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String name = decode(eq < 0 ? pair : pair.substring(0, eq)).toLowerCase(Locale.ROOT);
            map.putIfAbsent(name, eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        return map;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    /** The request body, read in the charset its Content-Type names (UTF-8 when none or unknown). */
    private static String body(HttpExchange ex) throws IOException {
        byte[] bytes = ex.getRequestBody().readAllBytes();
        Charset cs = StandardCharsets.UTF_8;
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        int at = type == null ? -1 : type.toLowerCase(Locale.ROOT).indexOf("charset=");
        if (at >= 0) {
            try {
                cs = Charset.forName(type.substring(at + 8).split(";")[0].trim().replace("\"", ""));
            } catch (RuntimeException e) {
                cs = StandardCharsets.UTF_8;
            }
        }
        return new String(bytes, cs);
    }

    private static JSONObject parseObject(String text) {
        try {
            return new JSONObject(text.trim());
        } catch (Exception e) {
            return null;
        }
    }

    private static List<JSONObject> objects(JSONArray array) throws org.json.JSONException {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) list.add(array.getJSONObject(i));
        return list;
    }

    /** The value as text, or null when missing or JSON null. */
    private static String str(JSONObject o, String key) {
        Object v = o.opt(key);
        return v == null || v == JSONObject.NULL ? null : v.toString();
    }

    private static Integer intParam(String s) {
        try {
            return s == null ? null : Integer.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String trim(String s) {
        return s == null ? null : s.trim();
    }

    private static String upName(String path) {
        return path.startsWith(UP) ? path.substring(UP.length()) : path;
    }

    private static Reply text(int status, String body) {
        return new Reply(status, TEXT, body.getBytes(StandardCharsets.UTF_8));
    }

    private static Reply json(JSONArray array) {
        return new Reply(200, JSON, array.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static Reply notFound() {
        return text(404, "Not Found");
    }
}
