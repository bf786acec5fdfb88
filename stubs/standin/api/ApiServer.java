// Stand-in for the app's own server (the API behind com.dalnonia.app.network.ApiService), which can't be had.
package standin.api;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

/**
 * A small working replacement of the app's server, on 127.0.0.1 only. Its state lives in memory,
 * seeded from seed.json next to this class. Every call of ApiService is served from that state:
 * <ul>
 * <li>Requests: form posts carry one field "data" = Base64 of the UTF-8 JSON of the parameters
 * (what the app's EncryUtil makes; a form without "data" is read field by field); account/* calls
 * post plain JSON; GETs use the query string.</li>
 * <li>Replies: {"resultCode", "message", "data"}; account/* use "code" instead of "resultCode".
 * Codes: 0 success, 401 not logged in, 400 wrong or missing parameter (the message names it),
 * 403 refused (wrong code or password), 404 unknown id.</li>
 * <li>Users: the "userId" header names the caller. user/register makes (or finds) the user of a
 * device uuid. QQ, WeChat and phone logins make an account user on first login and give it a
 * fresh token; calls marked "login" also need the "accessToken" header to be that token.</li>
 * <li>auth/device/*: the cloud-device platform's two calls, answered by DevicePlatform.</li>
 * </ul>
 * One HttpServer thread serves the calls; the methods tests may call are synchronized.
 */
public final class ApiServer {

    private static final int OK = 0;
    private static final int BAD_PARAM = 400;
    private static final int NOT_LOGGED_IN = 401;
    private static final int REFUSED = 403;
    private static final int NOT_FOUND = 404;
    private static final long DAY = 24L * 3600 * 1000;

    private final Gson gson = new Gson();
    private final HttpServer http;
    private final long startTime = System.currentTimeMillis();
    private final Random random = new Random();

    // ---- state ----
    private Seed seed;
    private final Map<Integer, String> labelNames = new HashMap<>();
    private final Map<Integer, Game> games = new LinkedHashMap<>();
    private final Map<Integer, Integer> accountGames = new HashMap<>(); // the lab's account game id -> its game
    private final Map<Integer, Video> videos = new LinkedHashMap<>();
    private final Map<Integer, User> users = new HashMap<>();
    private final List<Comment> comments = new ArrayList<>();
    private final List<Fav> favs = new ArrayList<>();
    private final Map<Integer, Map<Integer, Download>> downloads = new HashMap<>();
    private final List<MyGame> myGames = new ArrayList<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, JsonObject> viewEvents = new HashMap<>();
    private final Map<String, List<JsonObject>> reports = new HashMap<>();
    private final Set<String> pushed = new HashSet<>(); // device uuid + "/" + pushId already handed out
    private final List<byte[]> files = new ArrayList<>();
    private int nextUserId = 10001, nextCommentId = 1, nextFavId = 1, nextMyGameId = 1, nextEventId = 1;
    private DevicePlatform devices;

    private ApiServer(int port) throws IOException {
        loadSeed();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                serve(ex);
            }
        });
    }

    /** Starts a server on 127.0.0.1:port (0 = any free port). */
    public static ApiServer start(int port) {
        try {
            ApiServer server = new ApiServer(port);
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the stand-in API server", e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** e.g. "http://127.0.0.1:8099/"; the app's api.base. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** The stand-in of the cloud-device platform, served under auth/device/ (the app's device.base). */
    public DevicePlatform devices() {
        return devices;
    }

    /** The last verification code "texted" to this phone and not yet used, or null. */
    public synchronized String lastCode(String mobile) {
        return codes.get(mobile);
    }

    /**
     * Copies of the reports received of one kind: "game-download", "game-play", "fps", "ad-click",
     * "video-view", "video-time", "feedback", "share".
     */
    public synchronized List<JsonObject> reports(String kind) {
        List<JsonObject> copies = new ArrayList<>();
        List<JsonObject> list = reports.get(kind);
        if (list != null) {
            for (JsonObject o : list) {
                copies.add(o.deepCopy());
            }
        }
        return copies;
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8099;
        ApiServer server = start(port);
        System.out.println("stand-in API server at " + server.baseUrl());
    }

    // ---------------------------------------------------------------------------------------
    // Seed

    private static final class Seed {
        Map<String, JsonElement> config;
        List<String> switches;
        JsonObject adOnOff;
        List<Label> labels;
        List<Game> games;
        List<Video> videos;
        List<Ranking> rankings;
        int rankingPreview;
        List<Lab> laboratory;
        List<User> users;
        List<Comment> comments;
        List<JsonObject> versions;
        List<JsonObject> pushes;
        List<String> devicePads;
    }

    private static final class Label {
        int gameLabelId;
        String gameLabelName;
    }

    private static final class Game {
        int gameId, versionCode, gameSize, daysAgo, downloadCount, trialCount, installCount, scoreNums, totalScore, reserveImg;
        String gameName, gamePackageName, gameVersion, md5, gameDownloadUrl, gameIcon, gameCover, gameContent, subTitle,
                gameDataUrl, gameDataInstallPath;
        List<Integer> labels = new ArrayList<>();
        Map<Integer, Double> scores = new HashMap<>(); // userId -> stars (0.5..5), counted as 2 points per star

        int nums() {
            return scoreNums + scores.size();
        }

        int total() {
            double sum = totalScore;
            for (double s : scores.values()) {
                sum += s * 2;
            }
            return (int) Math.round(sum);
        }

        double avg() {
            return nums() == 0 ? 0 : Math.round(total() * 10.0 / nums()) / 10.0;
        }
    }

    private static final class Video {
        int gameVideoId, gameId, videoWidth, videoHeight, screenType, daysAgo, views, likeCount, favCount;
        String videoUrl, videoImageUrl, videoFirstFrameImage, videoContent;
        long createTime;
        Set<Integer> likers = new HashSet<>();
    }

    private static final class Ranking {
        int rankingId, reorder;
        String rankingCode, rankingName, rankingImage, orderBy;
    }

    private static final class Lab {
        int gameId, dalnoniaAccountGameId, personalAccountGameId;
        String gameBill, subTitle;
    }

    private static final class User {
        int userId;
        String nickName = "", userImageUrl = "", ageRange = "";
        String uuid, qqOpenid, weixinToken, wechatOpenId, mobile, password, token;
    }

    private static final class Comment {
        int commentId, userId, gameId, gameVideoId, officialReply, parentId, daysAgo;
        String videoComment;
        long createTime;
        List<String> pics = new ArrayList<>();
    }

    private static final class Fav {
        int favId, userId, gameVideoId;
    }

    private static final class Download {
        int gameId, gameVideoId;
        long time;
    }

    private static final class MyGame {
        int userGameId, userId, gameId;
        long time, topTime;
    }

    private void loadSeed() throws IOException {
        InputStream in = ApiServer.class.getResourceAsStream("seed.json");
        if (in == null) {
            throw new IOException("seed.json not found next to standin.api.ApiServer");
        }
        try {
            seed = gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Seed.class);
        } finally {
            in.close();
        }
        for (Label l : seed.labels) {
            labelNames.put(l.gameLabelId, l.gameLabelName);
        }
        for (Game g : seed.games) {
            games.put(g.gameId, g);
        }
        for (Lab lab : seed.laboratory) {
            accountGames.put(lab.dalnoniaAccountGameId, lab.gameId);
            accountGames.put(lab.personalAccountGameId, lab.gameId);
        }
        devices = new DevicePlatform(seed.devicePads);
        for (Video v : seed.videos) {
            v.createTime = startTime - v.daysAgo * DAY - v.gameVideoId * 60000L;
            videos.put(v.gameVideoId, v);
        }
        for (User u : seed.users) {
            users.put(u.userId, u);
            nextUserId = Math.max(nextUserId, u.userId + 1);
        }
        for (Comment c : seed.comments) {
            c.gameId = videos.get(c.gameVideoId).gameId;
            c.createTime = startTime - c.daysAgo * DAY - (100 - c.commentId) * 60000L;
            comments.add(c);
            nextCommentId = Math.max(nextCommentId, c.commentId + 1);
        }
    }

    // ---------------------------------------------------------------------------------------
    // HTTP plumbing

    /** A reply with a non-zero code. */
    private static final class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static ApiError badParam(String name) {
        return new ApiError(BAD_PARAM, "参数缺失或有误：" + name);
    }

    /** One request: its path, its parameters and the caller named by the headers. */
    private static final class Req {
        String path;
        JsonObject p;
        int userId;
        String token;
    }

    private synchronized void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            while (path.startsWith("/")) {
                path = path.substring(1);
            }
            if (path.startsWith("files/") || path.startsWith("media/") || path.startsWith("share/")) {
                serveFile(ex, path);
                return;
            }
            if (path.startsWith("auth/device/")) {
                send(ex, 200, "application/json; charset=UTF-8",
                        gson.toJson(devices.answer(path, params(ex, false), port())).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Req r = new Req();
            r.path = path;
            r.userId = toInt(ex.getRequestHeaders().getFirst("userId"), 0);
            r.token = ex.getRequestHeaders().getFirst("accessToken");
            String codeKey = path.startsWith("account/") ? "code" : "resultCode";
            Map<String, Object> envelope = new LinkedHashMap<>();
            int status = 200;
            try {
                r.p = params(ex, path.startsWith("account/"));
                Object data = route(r);
                envelope.put(codeKey, OK);
                envelope.put("message", "ok");
                if (data != null) {
                    envelope.put("data", data);
                }
            } catch (ApiError e) {
                envelope.put(codeKey, e.code);
                envelope.put("message", e.getMessage());
                if (e.code == NOT_FOUND && e.getMessage().startsWith("没有这个接口")) {
                    status = 404;
                }
            }
            send(ex, status, "application/json; charset=UTF-8", gson.toJson(envelope).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            Map<String, Object> envelope = new LinkedHashMap<>();
            envelope.put("resultCode", 500);
            envelope.put("message", "服务器出错：" + e);
            send(ex, 500, "application/json; charset=UTF-8", gson.toJson(envelope).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    /** The request's parameters as one JSON object (see the class comment). */
    private JsonObject params(HttpExchange ex, boolean jsonBody) throws IOException {
        String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
        if (jsonBody) {
            JsonElement e = body.trim().isEmpty() ? null : parseJson(body);
            if (e == null || !e.isJsonObject()) {
                throw new ApiError(BAD_PARAM, "请求体须是 JSON 对象");
            }
            return e.getAsJsonObject();
        }
        String raw = "GET".equals(ex.getRequestMethod()) ? ex.getRequestURI().getRawQuery() : body;
        JsonObject fields = new JsonObject();
        if (raw != null && !raw.isEmpty()) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                fields.addProperty(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        if (!fields.has("data") || "GET".equals(ex.getRequestMethod())) {
            return fields;
        }
        try {
            byte[] json = Base64.getMimeDecoder().decode(fields.get("data").getAsString());
            JsonElement e = parseJson(new String(json, StandardCharsets.UTF_8));
            if (e != null && e.isJsonObject()) {
                return e.getAsJsonObject();
            }
        } catch (IllegalArgumentException e) {
            // falls through to the error below
        }
        throw badParam("data");
    }

    private static JsonElement parseJson(String text) {
        try {
            return JsonParser.parseString(text);
        } catch (RuntimeException e) {
            return null;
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

    /** files/N (uploads), media/NAME (shipped next to this class, if any) and share/N (a share page). */
    private void serveFile(HttpExchange ex, String path) throws IOException {
        byte[] body = null;
        String type = "application/octet-stream";
        if (path.startsWith("files/")) {
            int n = toInt(path.substring(6), 0);
            if (n >= 1 && n <= files.size()) {
                body = files.get(n - 1);
            }
        } else if (path.startsWith("media/") && !path.contains("..")) {
            InputStream in = ApiServer.class.getResourceAsStream(path);
            if (in != null) {
                body = readAll(in);
                in.close();
            }
        } else {
            Video v = videos.get(toInt(path.substring(6), 0));
            if (v != null) {
                Game g = games.get(v.gameId);
                body = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + html(g.gameName) + "</title></head><body><h1>"
                        + html(g.gameName) + "</h1><p>" + html(v.videoContent) + "</p><video controls src=\"" + url(v.videoUrl)
                        + "\" poster=\"" + url(v.videoImageUrl) + "\"></video></body></html>").getBytes(StandardCharsets.UTF_8);
                type = "text/html; charset=UTF-8";
            }
        }
        if (body == null) {
            send(ex, 404, "text/plain; charset=UTF-8", ("not found: " + path).getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (body.length > 3 && (body[0] & 0xff) == 0x89 && body[1] == 'P') {
            type = "image/png";
        } else if (body.length > 3 && (body[0] & 0xff) == 0xff && (body[1] & 0xff) == 0xd8) {
            type = "image/jpeg";
        } else if (path.endsWith(".mp4")) {
            type = "video/mp4";
        }
        // One "Range: bytes=a-b" (or "a-") is answered with 206 and Content-Range, as downloaders
        // (FileDownloader) ask for bytes=0-0 first to learn the total length.
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.matches("bytes=\\d+-\\d*")) {
            int dash = range.indexOf('-');
            long start = Long.parseLong(range.substring(6, dash));
            long end = dash + 1 < range.length() ? Long.parseLong(range.substring(dash + 1)) : body.length - 1;
            end = Math.min(end, body.length - 1);
            if (start <= end) {
                ex.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + body.length);
                byte[] part = new byte[(int) (end - start + 1)];
                System.arraycopy(body, (int) start, part, 0, part.length);
                send(ex, 206, type, part);
                return;
            }
        }
        send(ex, 200, type, body);
    }

    private static String html(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---------------------------------------------------------------------------------------
    // Parameters and callers

    private static int toInt(String s, int dflt) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return dflt;
        }
    }

    /** A required whole number. */
    private static int num(JsonObject p, String name) {
        JsonElement e = p.get(name);
        if (e != null && e.isJsonPrimitive()) {
            try {
                double d = Double.parseDouble(e.getAsString().trim());
                if (d == Math.rint(d) && Math.abs(d) <= Integer.MAX_VALUE) {
                    return (int) d;
                }
            } catch (NumberFormatException ignored) {
                // reported below
            }
        }
        throw badParam(name);
    }

    /** An optional whole number. */
    private static int num(JsonObject p, String name, int dflt) {
        return p.has(name) && !p.get(name).isJsonNull() ? num(p, name) : dflt;
    }

    /** A required number of at least 1 (page, page size). */
    private static int count(JsonObject p, String name) {
        int n = num(p, name);
        if (n < 1) {
            throw badParam(name);
        }
        return n;
    }

    /** A required non-empty text. */
    private static String str(JsonObject p, String name) {
        String s = opt(p, name);
        if (s.trim().isEmpty()) {
            throw badParam(name);
        }
        return s;
    }

    /** An optional text, "" when absent. */
    private static String opt(JsonObject p, String name) {
        JsonElement e = p.get(name);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : "";
    }

    /** The user the userId header names, or null. */
    private User caller(Req r) {
        return users.get(r.userId);
    }

    /** The user the userId header names (a device or an account), else not logged in. */
    private User known(Req r) {
        User u = caller(r);
        if (u == null) {
            throw new ApiError(NOT_LOGGED_IN, "请先登录");
        }
        return u;
    }

    /** An account user whose token the accessToken header carries, else not logged in. */
    private User login(Req r) {
        User u = caller(r);
        if (u == null || u.token == null || !u.token.equals(r.token)) {
            throw new ApiError(NOT_LOGGED_IN, "请先登录");
        }
        return u;
    }

    /** The game of this id, or of the lab's account game id. */
    private Game game(JsonObject p, String name) {
        int id = num(p, name);
        Game g = games.get(accountGames.containsKey(id) ? accountGames.get(id) : id);
        if (g == null) {
            throw new ApiError(NOT_FOUND, "没有这个游戏：" + p.get(name).getAsString());
        }
        return g;
    }

    private Video video(JsonObject p, String name) {
        Video v = videos.get(num(p, name));
        if (v == null) {
            throw new ApiError(NOT_FOUND, "没有这个视频：" + p.get(name).getAsString());
        }
        return v;
    }

    /** A seed path ("media/x.png") made absolute against this server; full URLs stay as they are. */
    private String url(String path) {
        if (path == null || path.isEmpty() || path.startsWith("http://") || path.startsWith("https://")) {
            return path == null ? "" : path;
        }
        return baseUrl() + path;
    }

    private static <T> List<T> page(List<T> all, int page, int size) {
        int from = (page - 1) * size;
        if (from >= all.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    /** The seeded versions newer than the caller's, newest first as the seed lists them. */
    private List<JsonObject> newerVersions(int versionCode) {
        List<JsonObject> newer = new ArrayList<>();
        for (JsonObject v : seed.versions) {
            if (v.get("versionCode").getAsInt() > versionCode) {
                newer.add(v);
            }
        }
        return newer;
    }

    /** The first seeded push this device has not been handed yet, or null. */
    private JsonObject nextPush(String uuid) {
        for (JsonObject push : seed.pushes) {
            if (pushed.add(uuid + "/" + push.get("pushId").getAsInt())) {
                return push;
            }
        }
        return null;
    }

    private void report(String kind, Req r) {
        JsonObject o = r.p.deepCopy();
        o.addProperty("headerUserId", r.userId);
        o.addProperty("time", System.currentTimeMillis());
        List<JsonObject> list = reports.get(kind);
        if (list == null) {
            list = new ArrayList<>();
            reports.put(kind, list);
        }
        list.add(o);
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    // ---------------------------------------------------------------------------------------
    // Calls

    private Object route(Req r) {
        JsonObject p = r.p;
        switch (r.path) {
            // ---- start-up and account ----
            case "app/init":
                return initConfig(str(p, "config_code"));
            case "user/register":
                return map("user", registerDevice(str(p, "uuid")));
            case "user/info":
                return map("user", userInfo(login(r)));
            case "login/weixin":
                return thirdPartyLogin(null, str(p, "weixinAccessToken"), opt(p, "uuid"));
            case "login/qq":
                str(p, "qqToken");
                return thirdPartyLogin(str(p, "qqOpenid"), null, opt(p, "uuid"));
            case "account/code":
                str(p, "type");
                sendCode(mobile(p));
                return null;
            case "account/register":
                return accountRegister(p);
            case "account/login":
                return accountLogin(p);
            case "app/update":
                return map("version", newerVersions(num(p, "versionCode")));
            case "app/interstitial":
                return map("push", nextPush(str(p, "uuid")));
            case "user/age-range":
                known(r).ageRange = String.valueOf(num(p, "ageRange"));
                return null;

            // ---- reports ----
            case "report/ad-click":
                str(p, "uuid");
                int action = num(p, "actionType");
                if (action != 1 && action != 2) {
                    throw badParam("actionType");
                }
                str(p, "adId");
                report("ad-click", r);
                return null;
            case "report/game-download":
                return gameDownload(r);
            case "report/game-play":
                return gamePlay(r);
            case "report/fps":
                str(p, "uuid");
                game(p, "game_id");
                num(p, "fps");
                report("fps", r);
                return null;
            case "report/video-view":
                return videoView(r);
            case "report/video-time":
                return videoTime(r);
            case "report/app-active":
                str(p, "uuid");
                report("app-active", r);
                return null;
            case "feedback":
                login(r);
                str(p, "content");
                report("feedback", r);
                return null;

            // ---- games ----
            case "game/list":
                return gameList(p);
            case "game/detail":
                return map("game", gameDetail(game(p, "game_id")));
            case "game/recommend-videos":
                return map("videos", recommend(r, game(p, "game_id"), count(p, "page"), count(p, "page_num")));
            case "game/score":
                return score(r);
            case "game/score/check":
                return map("exist", game(p, "game_id").scores.containsKey(known(r).userId));
            case "game/laboratory":
                return laboratory(count(p, "page"), count(p, "page_num"));
            case "ranking/list":
                num(p, "userId");
                return rankingList(r);
            case "ranking/games":
                return rankingGames(r);

            // ---- videos ----
            case "video/list":
                return videoList(r);
            case "video/timeline":
                return map("videos", timeline(r));
            case "video/game-videos":
                return map("gameVideo", gameVideos(r));
            case "video/search":
                return map("gameVideo", search(r));
            case "video/detail":
                return map("gameVideoDetail", videoInfo(video(p, "game_video_id"), caller(r)));
            case "video/favorites":
                return favorites(r);
            case "video/favorite/add":
                return favoriteAdd(r);
            case "video/favorite/delete":
                return favoriteDelete(r);
            case "video/like":
                login(r);
                game(p, "game_id");
                video(p, "game_video_id").likers.add(r.userId);
                return null;
            case "video/unlike":
                login(r);
                game(p, "game_id");
                video(p, "game_video_id").likers.remove(r.userId);
                return null;
            case "video/comments":
                return videoComments(r);
            case "video/comment/add":
                return commentAdd(r);
            case "video/share":
                return share(r);

            // ---- personal centre ----
            case "user/avatar":
                return avatar(r);
            case "user/nickname": {
                User u = login(r);
                u.nickName = str(p, "nickName").trim();
                return null;
            }
            case "user/downloads":
                return myDownloads(r);
            case "user/comments":
                return myComments(r);
            case "mygame/list":
                return map("games", myGameList(r));
            case "mygame/refresh":
                return map("resultCode", OK, "message", "ok", "data", map("games", myGameList(r)));
            case "mygame/delete":
                myGames.remove(myGame(r));
                return null;
            case "mygame/top":
                myGame(r).topTime = System.currentTimeMillis();
                return null;
            default:
                throw new ApiError(NOT_FOUND, "没有这个接口：" + r.path);
        }
    }

    // ---- start-up and account ----

    private Object initConfig(String configCode) {
        Map<String, Object> config = new LinkedHashMap<>();
        for (String code : configCode.split(",")) {
            if (seed.config.containsKey(code.trim())) {
                config.put(code.trim(), seed.config.get(code.trim()));
            }
        }
        for (String code : seed.switches) {
            config.put(code, seed.config.get(code));
        }
        return map("config", config, "adOnOff", seed.adOnOff);
    }

    private Object registerDevice(String uuid) {
        User u = find(uuid, null, null, null, null);
        if (u == null) {
            u = newUser();
            u.uuid = uuid;
        }
        return map("uuid", uuid, "userId", u.userId);
    }

    private User newUser() {
        User u = new User();
        u.userId = nextUserId++;
        u.nickName = "用户" + u.userId;
        users.put(u.userId, u);
        return u;
    }

    /** The user with this device uuid, QQ open id, WeChat token, WeChat open id or phone (one given). */
    private User find(String uuid, String qqOpenid, String weixinToken, String wechatOpenId, String mobile) {
        for (User u : users.values()) {
            if ((uuid != null && uuid.equals(u.uuid)) || (qqOpenid != null && qqOpenid.equals(u.qqOpenid))
                    || (weixinToken != null && weixinToken.equals(u.weixinToken))
                    || (wechatOpenId != null && wechatOpenId.equals(u.wechatOpenId))
                    || (mobile != null && mobile.equals(u.mobile))) {
                return u;
            }
        }
        return null;
    }

    private static Object userInfo(User u) {
        return map("userId", u.userId, "nickName", u.nickName, "userImageUrl", u.userImageUrl, "ageRange", u.ageRange);
    }

    /** QQ (by open id) or WeChat (by the token the sign-in SDK handed over): same user on every login. */
    private Object thirdPartyLogin(String qqOpenid, String weixinToken, String uuid) {
        User u = find(null, qqOpenid, weixinToken, null, null);
        if (u == null) {
            u = newUser();
            u.qqOpenid = qqOpenid;
            u.weixinToken = weixinToken;
            System.out.println("[stand-in API] new " + (qqOpenid != null ? "QQ" : "WeChat") + " user " + u.userId
                    + (uuid.isEmpty() ? "" : " on device " + uuid));
        }
        u.token = UUID.randomUUID().toString().replace("-", "");
        return map("userId", u.userId, "accessToken", u.token);
    }

    private static String mobile(JsonObject p) {
        String mobile = str(p, "mobile").trim();
        if (!mobile.matches("\\d{5,15}")) {
            throw badParam("mobile");
        }
        return mobile;
    }

    /** "Texts" a new code: printed here, and kept until it is used. */
    private void sendCode(String mobile) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(mobile, code);
        System.out.println("[stand-in API] verification code for " + mobile + ": " + code);
    }

    private void useCode(String mobile, String code) {
        if (!code.equals(codes.get(mobile))) {
            throw new ApiError(REFUSED, "验证码错误");
        }
        codes.remove(mobile);
    }

    private Object accountRegister(JsonObject p) {
        String mobile = mobile(p);
        String code = str(p, "code");
        String password = str(p, "password");
        User u = find(null, null, null, null, mobile);
        if (u != null && u.password != null) {
            throw new ApiError(REFUSED, "该手机号已注册");
        }
        useCode(mobile, code);
        if (u == null) {
            u = newUser();
            u.mobile = mobile;
        }
        u.password = password;
        return null;
    }

    private Object accountLogin(JsonObject p) {
        String type = str(p, "type");
        User u;
        if ("captcha".equals(type)) {
            String mobile = mobile(p);
            useCode(mobile, str(p, "code"));
            u = find(null, null, null, null, mobile);
            if (u == null) {
                u = newUser();
                u.mobile = mobile;
            }
        } else if ("password".equals(type)) {
            String mobile = mobile(p);
            String password = str(p, "password");
            u = find(null, null, null, null, mobile);
            if (u == null || u.password == null || !u.password.equals(password)) {
                throw new ApiError(REFUSED, "手机号或密码错误");
            }
        } else if ("wechat".equals(type)) {
            String openId = str(p, "openId");
            u = find(null, null, null, openId, null);
            if (u == null) {
                u = newUser();
                u.wechatOpenId = openId;
            }
        } else {
            // any other type asks for a code of that type (the login screen sends "login")
            sendCode(mobile(p));
            return null;
        }
        u.token = UUID.randomUUID().toString().replace("-", "");
        Map<String, Object> common = map("token", u.token, "openid", u.wechatOpenId == null ? "" : u.wechatOpenId,
                "wechatFlag", u.wechatOpenId != null, "passwordFlag", u.password != null,
                "shopncUploadToken", "", "logisticsUploadToken", "");
        Map<String, Object> member = map("key", u.token, "member_id", String.valueOf(u.userId), "ry_token", "",
                "isOpenId", "wechat".equals(type));
        return map("commonData", common, "userData", map("userId", u.userId, "nickName", u.nickName, "mobile", u.mobile),
                "courierData", new HashMap<String, Object>(), "memberData", member, "mallData", new HashMap<String, Object>());
    }

    // ---- reports ----

    private Object gameDownload(Req r) {
        str(r.p, "uuid");
        Game g = game(r.p, "game_id");
        int videoId = num(r.p, "game_video_id", 0);
        g.downloadCount++;
        User u = caller(r);
        if (u != null) {
            Map<Integer, Download> mine = downloads.get(u.userId);
            if (mine == null) {
                mine = new LinkedHashMap<>();
                downloads.put(u.userId, mine);
            }
            Download d = new Download();
            d.gameId = g.gameId;
            d.gameVideoId = videoId != 0 ? videoId : leadVideo(g).gameVideoId;
            d.time = System.currentTimeMillis();
            mine.remove(g.gameId);
            mine.put(g.gameId, d);
        }
        report("game-download", r);
        return null;
    }

    /** action_type 1 = the user asked to play: one more trial, and the game joins the user's games. */
    private Object gamePlay(Req r) {
        str(r.p, "uuid");
        Game g = game(r.p, "game_id");
        int action = num(r.p, "action_type");
        User u = caller(r);
        if (action == 1) {
            g.trialCount++;
            if (u != null) {
                MyGame mg = null;
                for (MyGame m : myGames) {
                    if (m.userId == u.userId && m.gameId == g.gameId) {
                        mg = m;
                    }
                }
                if (mg == null) {
                    mg = new MyGame();
                    mg.userGameId = nextMyGameId++;
                    mg.userId = u.userId;
                    mg.gameId = g.gameId;
                    myGames.add(mg);
                }
                mg.time = System.currentTimeMillis();
            }
        }
        report("game-play", r);
        return null;
    }

    private Object videoView(Req r) {
        str(r.p, "uuid");
        Video v = video(r.p, "game_video_id");
        v.views++;
        String eventId = String.valueOf(nextEventId++);
        JsonObject event = r.p.deepCopy();
        event.addProperty("eventId", eventId);
        viewEvents.put(eventId, event);
        report("video-view", r);
        return map("eventId", eventId);
    }

    private Object videoTime(Req r) {
        str(r.p, "uuid");
        JsonObject event = viewEvents.get(str(r.p, "eventId"));
        if (event == null) {
            throw new ApiError(NOT_FOUND, "没有这个事件：" + opt(r.p, "eventId"));
        }
        video(r.p, "gameVideoId");
        event.addProperty("viewTime", num(r.p, "viewTime"));
        report("video-time", r);
        return null;
    }

    // ---- games ----

    private Object gameList(JsonObject p) {
        List<Object> list = new ArrayList<>();
        for (Game g : games.values()) {
            list.add(gameDetail(g));
        }
        return map("games", p.has("page") ? page(list, count(p, "page"), count(p, "page_num")) : list);
    }

    private Object gameDetail(Game g) {
        List<Object> labels = new ArrayList<>();
        for (int id : g.labels) {
            labels.add(map("gameLabelId", id, "gameLabelName", labelNames.get(id)));
        }
        return map("gameId", g.gameId, "gameName", g.gameName, "gameSize", g.gameSize, "downcount", g.downloadCount,
                "gamePackageName", g.gamePackageName, "gameVersion", g.gameVersion, "md5", g.md5,
                "gameDownloadUrl", url(g.gameDownloadUrl), "installCount", g.installCount, "versionCode", g.versionCode,
                "gameIcon", url(g.gameIcon), "gameCover", url(g.gameCover), "gameContent", g.gameContent,
                "gameDataUrl", url(g.gameDataUrl), "gameDataInstallPath", g.gameDataInstallPath, "subTitle", g.subTitle,
                "scoreNums", g.nums(), "totalScore", g.total(), "avgScore", g.avg(), "trialCount", g.trialCount,
                "reserveImg", g.reserveImg, "labels", labels);
    }

    /** The game's own videos first, then those of games sharing more labels, then the most viewed. */
    private List<Object> recommend(Req r, final Game g, int page, int size) {
        List<Video> list = new ArrayList<>(videos.values());
        Collections.sort(list, new Comparator<Video>() {
            @Override
            public int compare(Video a, Video b) {
                int c = Integer.compare(rank(b), rank(a));
                return c != 0 ? c : Integer.compare(b.views, a.views);
            }

            private int rank(Video v) {
                if (v.gameId == g.gameId) {
                    return 100;
                }
                int shared = 0;
                for (int label : games.get(v.gameId).labels) {
                    shared += g.labels.contains(label) ? 1 : 0;
                }
                return shared;
            }
        });
        return videoInfos(page(list, page, size), caller(r));
    }

    private Object score(Req r) {
        User u = login(r);
        Game g = game(r.p, "game_id");
        JsonElement e = r.p.get("score");
        double stars;
        try {
            stars = e.getAsDouble();
        } catch (RuntimeException ex) {
            throw badParam("score");
        }
        if (stars <= 0 || stars > 5) {
            throw badParam("score");
        }
        g.scores.put(u.userId, stars);
        return null;
    }

    private Object laboratory(int page, int size) {
        List<Object> list = new ArrayList<>();
        for (Lab lab : seed.laboratory) {
            Game g = games.get(lab.gameId);
            list.add(map("gameBill", url(lab.gameBill), "gameIcon", url(g.gameIcon), "gameName", g.gameName,
                    "subTitle", lab.subTitle, "gamePackageName", g.gamePackageName,
                    "dalnoniaAccountGameId", lab.dalnoniaAccountGameId, "personalAccountGameId", lab.personalAccountGameId,
                    "reserveImg", g.reserveImg));
        }
        return map("games", page(list, page, size));
    }

    private Video leadVideo(Game g) {
        for (Video v : videos.values()) {
            if (v.gameId == g.gameId) {
                return v;
            }
        }
        throw new ApiError(NOT_FOUND, "游戏 " + g.gameId + " 没有视频");
    }

    /** The games of a ranking, best first, each shown by its first video. */
    private List<Video> ranked(final Ranking rk) {
        List<Game> list = new ArrayList<>(games.values());
        Collections.sort(list, new Comparator<Game>() {
            @Override
            public int compare(Game a, Game b) {
                int c;
                if ("trialCount".equals(rk.orderBy)) {
                    c = Integer.compare(b.trialCount, a.trialCount);
                } else if ("downloadCount".equals(rk.orderBy)) {
                    c = Integer.compare(b.downloadCount, a.downloadCount);
                } else if ("avgScore".equals(rk.orderBy)) {
                    c = Double.compare(b.avg(), a.avg());
                } else {
                    c = Integer.compare(a.daysAgo, b.daysAgo);
                }
                return c != 0 ? c : Integer.compare(a.gameId, b.gameId);
            }
        });
        List<Video> shown = new ArrayList<>();
        for (Game g : list) {
            shown.add(leadVideo(g));
        }
        return shown;
    }

    private Object rankingList(Req r) {
        List<Ranking> rankings = new ArrayList<>(seed.rankings);
        Collections.sort(rankings, new Comparator<Ranking>() {
            @Override
            public int compare(Ranking a, Ranking b) {
                return Integer.compare(a.reorder, b.reorder);
            }
        });
        List<Object> list = new ArrayList<>();
        for (Ranking rk : rankings) {
            list.add(map("rankingId", rk.rankingId, "rankingCode", rk.rankingCode, "rankingName", rk.rankingName,
                    "reorder", rk.reorder, "rankingImage", url(rk.rankingImage),
                    "gameRankingVos", videoInfos(page(ranked(rk), 1, seed.rankingPreview), caller(r))));
        }
        return map("gameRankingListVos", list);
    }

    /** One page of a ranking: the first one, or the one after the game gameId. */
    private Object rankingGames(Req r) {
        num(r.p, "userId");
        String code = str(r.p, "rankingCode");
        int size = count(r.p, "pageSize");
        int after = num(r.p, "gameId", 0);
        Ranking rk = null;
        for (Ranking x : seed.rankings) {
            if (x.rankingCode.equals(code)) {
                rk = x;
            }
        }
        if (rk == null) {
            throw new ApiError(NOT_FOUND, "没有这个榜单：" + code);
        }
        List<Video> list = ranked(rk);
        int from = 0;
        if (after != 0) {
            from = -1;
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).gameId == after) {
                    from = i + 1;
                }
            }
            if (from < 0) {
                throw badParam("gameId");
            }
        }
        return map("gameRankingVos", videoInfos(list.subList(from, Math.min(list.size(), from + size)), caller(r)));
    }

    // ---- videos ----

    /** One video as the app's VideoInfo, with the likes and favourite of user u (may be null). */
    private Map<String, Object> videoInfo(Video v, User u) {
        Game g = games.get(v.gameId);
        Fav fav = u == null ? null : fav(u.userId, v.gameVideoId);
        int favCount = v.favCount;
        for (Fav f : favs) {
            favCount += f.gameVideoId == v.gameVideoId ? 1 : 0;
        }
        int commentCount = 0;
        for (Comment c : comments) {
            commentCount += c.gameVideoId == v.gameVideoId ? 1 : 0;
        }
        return map("gameId", g.gameId, "gameVideoId", v.gameVideoId, "gameName", g.gameName,
                "gamePackageName", g.gamePackageName, "videoUrl", url(v.videoUrl), "videoImageUrl", url(v.videoImageUrl),
                "videoFirstFrameImage", url(v.videoFirstFrameImage), "videoContent", v.videoContent,
                "gameDownloadUrl", url(g.gameDownloadUrl), "gameIcon", url(g.gameIcon),
                "favCount", favCount, "favorited", fav != null ? 1 : 0, "favId", fav != null ? fav.favId : 0,
                "commentCount", commentCount, "liked", u != null && v.likers.contains(u.userId) ? 1 : 0,
                "likeCount", v.likeCount + v.likers.size(), "downloadCount", g.downloadCount, "trialCount", g.trialCount,
                "installCount", g.installCount, "videoWidth", v.videoWidth, "videoHeight", v.videoHeight,
                "screenType", v.screenType, "subTitle", g.subTitle, "avgScore", g.avg(), "totalScore", g.total(),
                "scoreNums", g.nums(), "gameDataUrl", url(g.gameDataUrl), "gameDataInstallPath", g.gameDataInstallPath,
                "reserveImg", g.reserveImg);
    }

    private List<Object> videoInfos(List<Video> list, User u) {
        List<Object> out = new ArrayList<>();
        for (Video v : list) {
            out.add(videoInfo(v, u));
        }
        return out;
    }

    /** All videos, newest first. */
    private List<Video> feed() {
        List<Video> list = new ArrayList<>(videos.values());
        Collections.sort(list, new Comparator<Video>() {
            @Override
            public int compare(Video a, Video b) {
                return Long.compare(b.createTime, a.createTime);
            }
        });
        return list;
    }

    private Object videoList(Req r) {
        int page = count(r.p, "page");
        int size = count(r.p, "page_num");
        Map<String, Object> config = map("play_on_off", seed.config.get("play_on_off"),
                "download_on_off", seed.config.get("download_on_off"));
        return map("gameVos", videoInfos(page(feed(), page, size), caller(r)), "config", config);
    }

    /** The feed, going on from the video game_video_id (the newest first when 0). */
    private List<Object> timeline(Req r) {
        int page = count(r.p, "page");
        int size = count(r.p, "page_num");
        num(r.p, "game_id");
        int from = num(r.p, "game_video_id");
        List<Video> list = feed();
        if (from != 0) {
            Video v = video(r.p, "game_video_id");
            int i = list.indexOf(v);
            List<Video> rotated = new ArrayList<>(list.subList(i, list.size()));
            rotated.addAll(list.subList(0, i));
            list = rotated;
        }
        return videoInfos(page(list, page, size), caller(r));
    }

    private List<Object> gameVideos(Req r) {
        Game g = game(r.p, "game_id");
        int page = count(r.p, "page");
        int size = count(r.p, "page_num");
        List<Video> list = new ArrayList<>();
        for (Video v : feed()) {
            if (v.gameId == g.gameId) {
                list.add(v);
            }
        }
        return videoInfos(page(list, page, size), caller(r));
    }

    /** Videos whose game name, sub title, label or text holds the search text (any case). */
    private List<Object> search(Req r) {
        String text = str(r.p, "text").trim().toLowerCase();
        int page = count(r.p, "page");
        int size = count(r.p, "page_num");
        List<Video> list = new ArrayList<>();
        for (Video v : feed()) {
            Game g = games.get(v.gameId);
            StringBuilder hay = new StringBuilder(g.gameName).append('\n').append(g.subTitle).append('\n').append(v.videoContent);
            for (int label : g.labels) {
                hay.append('\n').append(labelNames.get(label));
            }
            if (hay.toString().toLowerCase().contains(text)) {
                list.add(v);
            }
        }
        return videoInfos(page(list, page, size), caller(r));
    }

    private Fav fav(int userId, int videoId) {
        for (Fav f : favs) {
            if (f.userId == userId && f.gameVideoId == videoId) {
                return f;
            }
        }
        return null;
    }

    /** The user's favourites, newest first, after the favourite last_fav_id (0 = from the start). */
    private Object favorites(Req r) {
        User u = known(r);
        int last = num(r.p, "last_fav_id");
        int size = count(r.p, "page_num");
        List<Video> list = new ArrayList<>();
        for (int i = favs.size() - 1; i >= 0 && list.size() < size; i--) {
            Fav f = favs.get(i);
            if (f.userId == u.userId && (last == 0 || f.favId < last)) {
                list.add(videos.get(f.gameVideoId));
            }
        }
        return map("gameVos", videoInfos(list, u), "config", map("play_on_off", seed.config.get("play_on_off"),
                "download_on_off", seed.config.get("download_on_off")));
    }

    private Object favoriteAdd(Req r) {
        User u = known(r);
        Video v = video(r.p, "game_video_id");
        game(r.p, "game_id");
        if (fav(u.userId, v.gameVideoId) == null) {
            Fav f = new Fav();
            f.favId = nextFavId++;
            f.userId = u.userId;
            f.gameVideoId = v.gameVideoId;
            favs.add(f);
        }
        return null;
    }

    private Object favoriteDelete(Req r) {
        User u = known(r);
        Video v = video(r.p, "game_video_id");
        Fav f = fav(u.userId, v.gameVideoId);
        if (f == null) {
            throw new ApiError(NOT_FOUND, "视频 " + v.gameVideoId + " 不在收藏中");
        }
        favs.remove(f);
        return null;
    }

    private Comment comment(int id) {
        for (Comment c : comments) {
            if (c.commentId == id) {
                return c;
            }
        }
        return null;
    }

    /** A comment as the app's MyCommentInfo (withParent) or ParentCommentBean. */
    private Map<String, Object> commentInfo(Comment c, boolean withParent) {
        User u = users.get(c.userId);
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(c.createTime);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        List<Object> pics = new ArrayList<>();
        for (String pic : c.pics) {
            pics.add(map("picUrl", pic));
        }
        Map<String, Object> m = map("commentId", c.commentId, "userId", c.userId, "gameId", c.gameId,
                "gameVideoId", c.gameVideoId, "videoComment", c.videoComment, "createDay", day.getTimeInMillis(),
                "createTime", c.createTime, "videoImageUrl", url(videos.get(c.gameVideoId).videoImageUrl),
                "nickName", u == null ? "" : u.nickName, "userImageUrl", u == null ? "" : url(u.userImageUrl), "picList", pics);
        if (withParent) {
            m.put("officialReply", c.officialReply);
            Comment parent = c.parentId == 0 ? null : comment(c.parentId);
            if (parent != null) {
                m.put("parentComment", commentInfo(parent, false));
            }
        }
        return m;
    }

    /** Comments, newest first, of one video (videoId) or of one user (userId), one page. */
    private Object commentPage(int videoId, int userId, int page, int size) {
        List<Object> list = new ArrayList<>();
        for (int i = comments.size() - 1; i >= 0; i--) {
            Comment c = comments.get(i);
            if ((videoId != 0 && c.gameVideoId == videoId) || (userId != 0 && c.userId == userId)) {
                list.add(commentInfo(c, true));
            }
        }
        return map("total", list.size(), "comment", page(list, page, size));
    }

    private Object videoComments(Req r) {
        Video v = video(r.p, "game_video_id");
        return commentPage(v.gameVideoId, 0, count(r.p, "page"), count(r.p, "page_num"));
    }

    private Object commentAdd(Req r) {
        User u = login(r);
        Video v = video(r.p, "game_video_id");
        Game g = game(r.p, "game_id");
        if (g.gameId != v.gameId) {
            throw badParam("game_id");
        }
        Comment c = new Comment();
        int parentId = num(r.p, "parent_id", 0);
        if (parentId != 0) {
            Comment parent = comment(parentId);
            if (parent == null || parent.gameVideoId != v.gameVideoId) {
                throw badParam("parent_id");
            }
        }
        for (String content : picContents(r.p.get("pic"), new ArrayList<String>())) {
            c.pics.add(store(content, "pic"));
        }
        c.videoComment = opt(r.p, "comment").trim();
        if (c.videoComment.isEmpty() && c.pics.isEmpty()) {
            throw badParam("comment");
        }
        c.commentId = nextCommentId++;
        c.userId = u.userId;
        c.gameId = g.gameId;
        c.gameVideoId = v.gameVideoId;
        c.parentId = parentId;
        c.createTime = System.currentTimeMillis();
        comments.add(c);
        return null;
    }

    /**
     * The Base64 images of a comment's "pic": a list of JSON texts {"content": ...}, or that list
     * as one text (what Android's JSONObject makes of a List), or the objects themselves.
     */
    private static List<String> picContents(JsonElement e, List<String> out) {
        if (e == null || e.isJsonNull()) {
            return out;
        }
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                picContents(x, out);
            }
        } else if (e.isJsonObject()) {
            picContents(e.getAsJsonObject().get("content"), out);
        } else {
            String s = e.getAsString().trim();
            JsonElement parsed = s.startsWith("[") || s.startsWith("{") ? parseJson(s) : null;
            if (parsed != null) {
                picContents(parsed, out);
            } else if (!s.isEmpty()) {
                out.add(s);
            }
        }
        return out;
    }

    /** Keeps an uploaded Base64 file and hands back its URL on this server. */
    private String store(String base64, String param) {
        try {
            byte[] bytes = Base64.getMimeDecoder().decode(base64);
            if (bytes.length == 0) {
                throw badParam(param);
            }
            files.add(bytes);
            return baseUrl() + "files/" + files.size();
        } catch (IllegalArgumentException e) {
            throw badParam(param);
        }
    }

    private Object share(Req r) {
        Video v = video(r.p, "game_video_id");
        int mode = num(r.p, "share_mode");
        if (mode < 1 || mode > 4) {
            throw badParam("share_mode");
        }
        Game g = games.get(v.gameId);
        report("share", r);
        return map("url", baseUrl() + "share/" + v.gameVideoId, "title", g.gameName, "desc", v.videoContent,
                "image", url(v.videoImageUrl), "icon", url(g.gameIcon));
    }

    // ---- personal centre ----

    private Object avatar(Req r) {
        User u = login(r);
        u.userImageUrl = store(str(r.p, "avatar"), "avatar");
        return map("userId", String.valueOf(u.userId), "avatarUrl", u.userImageUrl);
    }

    private Object myDownloads(Req r) {
        User u = known(r);
        num(r.p, "userId");
        List<Object> list = new ArrayList<>();
        Map<Integer, Download> mine = downloads.get(u.userId);
        if (mine != null) {
            List<Download> newestFirst = new ArrayList<>(mine.values());
            Collections.reverse(newestFirst);
            for (Download d : newestFirst) {
                Game g = games.get(d.gameId);
                Video v = videos.get(d.gameVideoId);
                list.add(map("id", u.userId, "gameId", g.gameId, "gameVideoId", d.gameVideoId,
                        "videoImageUrl", v == null ? url(g.gameCover) : url(v.videoImageUrl), "gameName", g.gameName,
                        "createTime", d.time, "gameSize", g.gameSize, "downloadCount", g.downloadCount));
            }
        }
        return map("games", list);
    }

    private Object myComments(Req r) {
        User u = login(r);
        return commentPage(0, u.userId, count(r.p, "page"), count(r.p, "page_num"));
    }

    /** The user's games (those asked to play), pinned first, then the latest played; one page. */
    private List<Object> myGameList(Req r) {
        User u = login(r);
        int page = count(r.p, "page");
        int size = count(r.p, "pageNum");
        List<MyGame> mine = new ArrayList<>();
        for (MyGame m : myGames) {
            if (m.userId == u.userId) {
                mine.add(m);
            }
        }
        Collections.sort(mine, new Comparator<MyGame>() {
            @Override
            public int compare(MyGame a, MyGame b) {
                int c = Long.compare(b.topTime, a.topTime);
                return c != 0 ? c : Long.compare(b.time, a.time);
            }
        });
        List<Object> list = new ArrayList<>();
        for (MyGame m : page(mine, page, size)) {
            Game g = games.get(m.gameId);
            list.add(map("userGameId", m.userGameId, "gameName", g.gameName, "gamePackageName", g.gamePackageName,
                    "gameIcon", url(g.gameIcon), "gameDownloadUrl", url(g.gameDownloadUrl), "gameDataUrl", url(g.gameDataUrl),
                    "gameDataInstallPath", g.gameDataInstallPath, "createTime", m.time));
        }
        return list;
    }

    private MyGame myGame(Req r) {
        User u = login(r);
        int id = num(r.p, "userGameId");
        for (MyGame m : myGames) {
            if (m.userGameId == id && m.userId == u.userId) {
                return m;
            }
        }
        throw new ApiError(NOT_FOUND, "没有这条游戏记录：" + id);
    }
}
