/*
 * Stands in for the LeGame app's backend, which cannot be had. A small HTTP server on loopback that
 * answers the app's one endpoint <url()> = http://127.0.0.1:<port>/api?action=...&uid=... with the XML
 * the app's parsers read, computed from the catalogue stubs/backend/catalogue.txt (read from the
 * working directory), and serves the catalogue's images and APKs under <url()>/files/ (Range: 206).
 * Start: java -cp <classes> legame.backend.BackendServer <port>   (tests: BackendServer.start(0)).
 */
package legame.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import legame.backend.Catalogue.Category;
import legame.backend.Catalogue.Evaluation;
import legame.backend.Catalogue.Game;
import legame.backend.Catalogue.Market;
import legame.backend.Catalogue.Section;

public final class BackendServer {

    /** Games or evaluations per page; the 12 games of the catalogue make three pages. */
    static final int PAGE_SIZE = 5;
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");

    /** An error answer: error code and the detail shown to the user. */
    private static final class Failure extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        Failure(int code, String detail) {
            super(detail);
            this.code = code;
        }
    }

    private final Catalogue data;
    private final HttpServer http;
    private final ExecutorService pool;
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private final Map<String, Set<String>> dislikes = new ConcurrentHashMap<>();
    private final List<Map<String, String>> statistics = new CopyOnWriteArrayList<>();
    private final List<String> feedback = new CopyOnWriteArrayList<>();
    private final AtomicInteger uids = new AtomicInteger();

    private BackendServer(Catalogue data, HttpServer http, ExecutorService pool) {
        this.data = data;
        this.http = http;
        this.pool = pool;
    }

    /** Starts on 127.0.0.1 at the port (0 = a free one). */
    public static BackendServer start(int port) {
        try {
            Catalogue data = new Catalogue(Paths.get("stubs", "backend"));
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            ExecutorService pool = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "backend");
                t.setDaemon(true);
                return t;
            });
            BackendServer server = new BackendServer(data, http, pool);
            http.createContext("/", server::handle);
            http.setExecutor(pool);
            http.start();
            log("listening at " + server.url());
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) {
        start(Integer.parseInt(args[0]));
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/api";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Forgets dislikes, statistics, feedback and the request log. */
    public void reset() {
        dislikes.clear();
        statistics.clear();
        feedback.clear();
        requests.clear();
    }

    /** The raw query string of each request to the endpoint, in order. */
    public List<String> requests() {
        return new ArrayList<>(requests);
    }

    private static void log(String line) {
        System.err.println("[backend] " + line);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            if (path.equals("/api")) {
                String query = ex.getRequestURI().getRawQuery();
                requests.add(query == null ? "" : query);
                byte[] body = answer(query).getBytes(StandardCharsets.UTF_8);
                ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
                ex.sendResponseHeaders(200, body.length);
                ex.getResponseBody().write(body);
            } else if (path.startsWith("/api/files/")) {
                sendFile(ex, path.substring("/api/files/".length()));
            } else {
                ex.sendResponseHeaders(404, -1);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
        } finally {
            log(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + ex.getResponseCode());
            ex.close();
        }
    }

    /** A file of stubs/backend/files; "Range: bytes=N-" (or N-M) gives 206 with Content-Range. */
    private void sendFile(HttpExchange ex, String name) throws IOException {
        Path file = data.files.resolve(name).normalize();
        if (!file.startsWith(data.files) || !Files.isRegularFile(file)) {
            ex.sendResponseHeaders(404, -1);
            return;
        }
        byte[] bytes = Files.readAllBytes(file);
        int from = 0, to = bytes.length - 1, status = 200;
        Matcher m = RANGE.matcher(String.valueOf(ex.getRequestHeaders().getFirst("Range")));
        if (m.matches()) {
            from = (int) Math.min(Long.parseLong(m.group(1)), bytes.length);
            if (!m.group(2).isEmpty()) {
                to = (int) Math.min(Long.parseLong(m.group(2)), to);
            }
            if (from > to) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + bytes.length);
                ex.sendResponseHeaders(416, -1);
                return;
            }
            status = 206;
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + bytes.length);
        }
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        ex.getResponseHeaders().set("Content-Type",
                name.endsWith(".png") ? "image/png" : "application/vnd.android.package-archive");
        if (ex.getRequestMethod().equals("HEAD")) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(to - from + 1));
            ex.sendResponseHeaders(status, -1);
        } else {
            ex.sendResponseHeaders(status, to - from + 1);
            ex.getResponseBody().write(bytes, from, to - from + 1);
        }
    }

    // ---- the endpoint -------------------------------------------------------------------------

    private String answer(String query) {
        Map<String, String> q = new LinkedHashMap<>();
        List<Object> info = new ArrayList<>();
        StringBuilder out = new StringBuilder();
        int error = 0;
        String detail = "";
        try {
            for (String pair : query == null ? new String[0] : query.split("&")) {
                int eq = pair.indexOf('=');
                if (!pair.isEmpty()) {
                    q.putIfAbsent(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                            eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
            act(param(q, "action"), q, info, out);
        } catch (Failure f) {
            error = f.code;
            detail = f.getMessage();
            info.clear();
            out.setLength(0);
        }
        info.addAll(0, Arrays.asList("type", q.getOrDefault("action", ""), "error", error, "detail", detail));
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<response>\n" + tag("info", true, info.toArray()) + out
                + "</response>\n";
    }

    private void act(String action, Map<String, String> q, List<Object> info, StringBuilder out) {
        switch (action) {
        case "register":
            out.append(tag("register", true, "uid", String.format("u%06d", uids.incrementAndGet())));
            break;
        case "ua_info_collect":
            param(q, "packages");
            info.add("next_time");
            long nextRun = System.currentTimeMillis() + 24 * 3600 * 1000L;
            info.add(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(nextRun)));
            break;
        case "ua_game_class":
        case "hg_game_class":
            out.append("<packages>\n");
            for (String pkg : param(q, "packages").split(",")) {
                if (data.byPackage.containsKey(pkg)) {
                    out.append(tag("package", true, "name", pkg));
                }
            }
            out.append("</packages>\n");
            break;
        case "pub_statistic":
            param(q, "event");
            Map<String, String> got = new LinkedHashMap<>(q);
            got.remove("action");
            statistics.add(got);
            log("recorded statistic " + got);
            break;
        case "feedback":
            feedback.add(param(q, "content"));
            log("recorded feedback " + q.get("content"));
            break;
        case "app_version":
            String[] app = data.apps.get(param(q, "package_name"));
            if (app == null) {
                throw new Failure(2, "没有该应用的版本信息");
            }
            out.append(tag("version", true, "code", app[0], "name", app[1]));
            break;
        case "hg_dont_like":
            String uid = param(q, "uid");
            if (uid.isEmpty()) {
                throw new Failure(1, "缺少参数：uid");
            }
            dislikes.computeIfAbsent(uid, k -> ConcurrentHashMap.newKeySet()).add(game(param(q, "package_name")).pkg);
            break;
        case "hg_recommend_v2":
            int page = pageIndex(q);
            if (page == 0) {
                out.append("<banner_list>\n");
                for (String[] b : data.banners) {
                    out.append(tag("banner", true, "icon_url", file(b[0]), "package_name", b[1]));
                }
                out.append("</banner_list>\n");
            }
            List<Game> all = new ArrayList<>(data.games.values());
            out.append(tag("game_list", false, "total", all.size()));
            for (Game g : page(all, page)) {
                out.append(tag("game", true, "name", g.name, "icon_url", file(g.icon), "rating", g.rating,
                        "package_name", g.pkg));
            }
            out.append("</game_list>\n");
            break;
        case "hg_category_v2":
            out.append("<items>\n");
            for (Category c : data.categories.values()) {
                out.append(tag("item", true, "id", c.id, "name", c.name, "icon_url", file(c.icon)));
            }
            out.append("</items>\n");
            break;
        case "hg_category_list":
            page = pageIndex(q);
            Category category = data.categories.get(intParam(q, "category_id"));
            if (category == null) {
                throw new Failure(2, "找不到该分类");
            }
            games(out, page, filter(g -> g.category == category), null);
            break;
        case "hg_search_games":
            String[] words = param(q, "key_words").trim().toLowerCase().split("\\s+");
            games(out, pageIndex(q), filter(g -> words[0].length() > 0 && Arrays.stream(words)
                    .allMatch(w -> (g.name + " " + g.category.name).toLowerCase().contains(w))), null);
            break;
        case "hg_favorite_list":
            page = pageIndex(q);
            String type = param(q, "type");
            Comparator<Game> order = type.equals("count") ? Comparator.comparingLong(g -> g.downloads)
                    : type.equals("time") ? Comparator.comparing(g -> g.updated)
                    : type.equals("rating") ? Comparator.comparingDouble(g -> Float.parseFloat(g.rating)) : null;
            if (order == null) {
                throw new Failure(1, "参数 type 的值不对：" + type);
            }
            List<Game> sorted = filter(g -> true);
            sorted.sort(order.reversed());
            games(out, page, sorted, type);
            break;
        case "hg_smart_recommend":
            page = pageIndex(q);
            Set<Integer> ids = new HashSet<>();
            for (String id : param(q, "categories").split(",")) {
                if (!id.isEmpty()) {
                    ids.add(intValue("categories", id));
                }
            }
            Set<String> disliked = dislikes.getOrDefault(q.getOrDefault("uid", ""), Collections.emptySet());
            List<Game> smart = filter(g -> ids.contains(g.category.id) && !disliked.contains(g.pkg));
            smart.sort(Comparator.comparingInt((Game g) -> g.possibility).reversed());
            List<Game> shown = page(smart, page);
            out.append(tag("games", false, "currentPage", page, "totalPage", pages(smart.size())));
            for (Game g : shown) {
                String shot = g.shots.get(0);
                out.append(tag("game", false, "name", g.name, "category", g.category.name, "icon_url", file(g.icon),
                        "intro_img", size(shot), "package_name", g.pkg, "pic_url", file(shot), "rating", g.rating,
                        "apk_size", g.apkSize, "possibility", g.possibility));
                for (String s : g.shots) {
                    out.append(tag("pic", true, "intro_img", size(s), "pic_url", file(s)));
                }
                out.append("</game>\n");
            }
            out.append("</games>\n");
            break;
        case "hg_authority_rank":
            out.append("<market_list>\n");
            for (Market m : data.markets.values()) {
                out.append(tag("market", true, "id", m.id, "name", m.name));
            }
            out.append("</market_list>\n");
            ranked(out, data.markets.values().iterator().next());
            break;
        case "hg_authority_rank_type":
            Market market = data.markets.get(param(q, "id"));
            if (market == null) {
                throw new Failure(2, "找不到该榜单");
            }
            ranked(out, market);
            break;
        case "hg_game_detail":
            Game g = game(param(q, "package_name"));
            param(q, "from");
            String first = g.shots.get(0);
            out.append(tag("game_detail", false, "name", g.name, "icon_url", file(g.icon), "category", g.category.name,
                    "rating", g.rating, "apk_size", g.apkSize, "version", g.version, "dl_url", file(g.apk),
                    "desc", g.desc, "intro_l_img", size(first), "intro_s_img", size(first)));
            for (String s : g.shots) {
                out.append(tag("intro_image", true, "small_url", file(s), "large_url", file(s)));
            }
            out.append("</game_detail>\n");
            break;
        case "hg_evaluation_list":
            page = pageIndex(q);
            List<Evaluation> evaluations = new ArrayList<>(data.evaluations.values());
            out.append(tag("evaluations", false, "currentPage", page, "totalPage", pages(evaluations.size())));
            for (Evaluation e : page(evaluations, page)) {
                out.append(tag("evaluation", true, "id", e.id, "title", e.title, "from", e.author, "time", e.date,
                        "package_name", e.game.pkg, "icon_url", file(e.game.icon)));
            }
            out.append("</evaluations>\n");
            break;
        case "hg_evaluation_detail":
            Evaluation e = data.evaluations.get(param(q, "evaluationId"));
            if (e == null) {
                throw new Failure(2, "找不到该评测");
            }
            out.append(tag("evaluation", false, "id", e.id, "title", e.title, "from", e.author, "time", e.date,
                    "package_name", e.game.pkg, "icon_url", file(e.game.icon), "name", e.game.name,
                    "size", e.game.apkSize, "summary", e.game.desc.split("\\\\n")[0]));
            int index = 0;
            for (String[] part : e.parts) {
                index++;
                if (part[0].equals("img")) {
                    int[] wh = data.imageSize(part[1]);
                    out.append(tag("img", true, "index", index, "width", wh[0], "height", wh[1], "url", file(part[1])));
                } else {
                    out.append(tag(part[0], false, "index", index).trim()).append(esc(part[1]))
                            .append("</").append(part[0]).append(">\n");
                }
            }
            out.append("</evaluation>\n");
            break;
        default:
            throw new Failure(1, "未知的请求：" + action);
        }
    }

    /** Header rows (type 0, with topid) and game rows (type 1) of a market's sections. */
    private void ranked(StringBuilder out, Market market) {
        out.append("<games>\n");
        for (Section s : market.sections) {
            out.append(tag("game", true, "type", 0, "name", s.name, "topid", s.topid));
            for (Game g : s.games) {
                out.append(tag("game", true, "type", 1, "name", g.name, "category", g.category.name,
                        "icon_url", file(g.icon), "rating", g.rating, "package_name", g.pkg));
            }
        }
        out.append("</games>\n");
    }

    /** A page of games in the shape of hg_category_list, hg_search_games and (with desc) hg_favorite_list. */
    private void games(StringBuilder out, int page, List<Game> all, String descType) {
        out.append(tag("games", false, "currentPage", page, "totalPage", pages(all.size())));
        for (Game g : page(all, page)) {
            List<Object> attrs = new ArrayList<>(Arrays.asList("name", g.name, "category", g.category.name,
                    "icon_url", file(g.icon), "package_name", g.pkg, "rating", g.rating));
            if (descType != null) {
                attrs.add("desc");
                attrs.add(descType.equals("count") ? "下载 " + g.downloads + " 次"
                        : descType.equals("time") ? "更新于 " + g.updated : "评分 " + g.rating);
            }
            out.append(tag("game", true, attrs.toArray()));
        }
        out.append("</games>\n");
    }

    private List<Game> filter(Predicate<Game> keep) {
        List<Game> result = new ArrayList<>();
        for (Game g : data.games.values()) {
            if (keep.test(g)) {
                result.add(g);
            }
        }
        return result;
    }

    private static <T> List<T> page(List<T> all, int page) {
        int from = (int) Math.min(all.size(), (long) page * PAGE_SIZE);
        return all.subList(from, Math.min(all.size(), from + PAGE_SIZE));
    }

    private static int pages(int count) {
        return (count + PAGE_SIZE - 1) / PAGE_SIZE;
    }

    private Game game(String pkg) {
        Game g = data.byPackage.get(pkg);
        if (g == null) {
            throw new Failure(2, "找不到该游戏：" + pkg);
        }
        return g;
    }

    private static String param(Map<String, String> q, String name) {
        String value = q.get(name);
        if (value == null) {
            throw new Failure(1, "缺少参数：" + name);
        }
        return value;
    }

    private static int intParam(Map<String, String> q, String name) {
        return intValue(name, param(q, name));
    }

    private static int intValue(String name, String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            throw new Failure(1, "参数 " + name + " 的值不对：" + value);
        }
    }

    private static int pageIndex(Map<String, String> q) {
        int page = intParam(q, "pageIndex");
        if (page < 0) {
            throw new Failure(1, "参数 pageIndex 的值不对：" + page);
        }
        return page;
    }

    private String file(String name) {
        return url() + "/files/" + name;
    }

    private String size(String image) {
        int[] wh = data.imageSize(image);
        return wh[0] + "X" + wh[1];
    }

    /** One element on its own line: <name k="v" .../> when closed, else the start tag. */
    private static String tag(String name, boolean closed, Object... attrs) {
        StringBuilder sb = new StringBuilder("<").append(name);
        for (int i = 0; i < attrs.length; i += 2) {
            sb.append(' ').append(attrs[i]).append("=\"").append(esc(String.valueOf(attrs[i + 1]))).append('"');
        }
        return sb.append(closed ? "/>\n" : ">\n").toString();
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
