// Stand-in for the forum's servers (developer auth, page service with the plate's banner, forum
// gateway, open platform profile; forum content in ForumBoard, layout service in ForumPages): one
// HTTP server on 127.0.0.1 with a free port, state in memory, answers computed from the requests.
// Point the SDK at it with the system property gdp.server.url = url().
package stubs.forum;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class ForumServer {
    /** Scene types: a topic to open, or a link to open in GameBox. */
    public static final int SCENE_TOPIC = 1;

    public static final int SCENE_LINK = 2;

    private static final Gson GSON = new Gson();

    private final HttpServer server;

    /** Registered developer apps: client id to secret, and client id to app id. */
    private final Map<String, String> secrets = new ConcurrentHashMap<>();

    private final Map<String, String> appIds = new ConcurrentHashMap<>();

    /** Developer tokens issued, to the client id they were issued for. */
    private final Map<String, String> developerTokens = new ConcurrentHashMap<>();

    /** Player sessions (by session id) to the player's account token. */
    private final Map<String, String> sessions = new ConcurrentHashMap<>();

    /** Agreement types each player (account token) has signed. */
    private final Map<String, Set<Integer>> signedAgreements = new ConcurrentHashMap<>();

    private final Map<String, JsonObject> scenes = new ConcurrentHashMap<>();

    /** The forum (plate) id the page service gave each app. */
    private final Map<String, String> fids = new ConcurrentHashMap<>();

    private final Set<String> minors = ConcurrentHashMap.newKeySet();

    private final ForumBoard board = new ForumBoard();

    private final ForumPages pages;

    public ForumServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        pages = new ForumPages(board, ForumUploads.on(server));
        server.createContext("/agc/apigw/oauth2/v1/token", this::token);
        server.createContext("/gamex-edge-service/v1/gameXClientApi", this::pageService);
        server.createContext("/apigateway/client-appgallery", this::gateway);
        server.createContext("/rest.php", this::openPlatform);
        server.createContext("/gameserver/api/gbClientApi", exchange -> {
            Map<String, String> form = form(read(exchange));
            send(exchange, 200, pages.answer(form, url(), fids.get(String.valueOf(form.get("appId")))));
        });
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public void registerApp(String appId, String clientId, String clientSecret) {
        secrets.put(clientId, clientSecret);
        appIds.put(clientId, appId);
    }

    public void addScene(String sceneId, int type, String content, int status) {
        JsonObject scene = new JsonObject();
        scene.addProperty("sceneType", type);
        scene.addProperty("content", content);
        scene.addProperty("status", status);
        scenes.put(sceneId, scene);
    }

    /** Marks the player with this account token as under age. */
    public void addMinor(String accountToken) {
        minors.add(accountToken);
    }

    /** Adds a topic by the player with this account token, carrying these votes; answers its id. */
    public long addTopic(String accountToken, String title, String content, long... voteIds) {
        long tid = board.addTopic(accountToken, title, content);
        for (long voteId : voteIds) {
            board.topics.get(tid).votes.add(voteId);
        }
        return tid;
    }

    /** Adds a reply (post) to a topic, or a comment to a post; answers its id. */
    public long addReply(String accountToken, long parentId, String content) {
        boolean isPost = board.posts.containsKey(parentId);
        String method = isPost ? "client.jgw.forum.post.comment" : "client.jgw.forum.topic.post";
        Map<String, String> form = new HashMap<>();
        form.put(isPost ? "pid" : "tid", String.valueOf(parentId));
        form.put("content", content);
        JsonObject answer = board.handle(method, form, accountToken);
        return answer.get(isPost ? "commentId" : "postId").getAsLong();
    }

    /** The name the player with this account token shows under. */
    public String nickName(String accountToken) {
        return ForumPages.name(accountToken);
    }

    /** Whether a topic, post or comment with this id is still there. */
    public boolean exists(long id) {
        return board.topics.containsKey(id) || board.posts.containsKey(id) || board.comments.containsKey(id);
    }

    /** The players who like this topic or post. */
    public Set<String> likers(long id) {
        ForumBoard.Item item = board.topics.containsKey(id) ? board.topics.get(id) : board.posts.get(id);
        return item == null ? new HashSet<>() : item.likers;
    }

    /** Adds a vote with this many options; answers its id. */
    public long addVote(int options) {
        JsonArray voteOptions = new JsonArray();
        for (int i = 1; i <= options; i++) {
            JsonObject option = new JsonObject();
            option.addProperty("title", "Option " + i);
            voteOptions.add(option);
        }
        JsonObject info = new JsonObject();
        info.addProperty("title", "Vote");
        info.add("voteOptions", voteOptions);
        return addVote(info.toString());
    }

    /** Adds a vote from its info as the vote screen sends it (title, voteType, voteOptions...). */
    public long addVote(String voteInfo) {
        return board.addVote(JsonParser.parseString(voteInfo).getAsJsonObject());
    }

    public java.util.List<Long> voteOptions(long voteId) {
        return board.voteOptions(voteId);
    }

    private void token(HttpExchange exchange) throws IOException {
        JsonObject body = JsonParser.parseString(read(exchange)).getAsJsonObject();
        String clientId = text(body, "client_id");
        String secret = secrets.get(clientId);
        if (secret == null || !secret.equals(text(body, "client_secret"))
            || !"client_credentials".equals(text(body, "grant_type"))) {
            JsonObject error = new JsonObject();
            error.addProperty("error", "invalid_client");
            send(exchange, 401, error);
            return;
        }
        // Tokens issued here are kept for the life of the server and never checked against the
        // stated 3600 seconds, so a token stays valid after that time in this stub, unlike a real
        // OAuth2 token service, which refuses an expired token.
        String token = "dt-" + UUID.randomUUID();
        developerTokens.put(token, clientId);
        JsonObject answer = new JsonObject();
        answer.addProperty("access_token", token);
        answer.addProperty("expires_in", 3600);
        send(exchange, 200, answer);
    }

    private void pageService(HttpExchange exchange) throws IOException {
        Map<String, String> form = form(read(exchange));
        String clientId = developerTokens.get(form.getOrDefault("cpAccessToken", ""));
        if (!"client.pms.page.config.get".equals(form.get("method")) || clientId == null
            || !clientId.equals(form.get("clientId"))) {
            send(exchange, 200, rtn(401));
            return;
        }
        String appId = appIds.get(clientId);
        JsonObject answer = rtn(0);
        answer.addProperty("pageId", "V1");
        answer.addProperty("bgColor", "#242739");
        answer.addProperty("gcAppId", appId);
        answer.addProperty("theme", "#FFFFFF");
        answer.addProperty("bgFileUrl", "");
        fids.put(appId, "fid-" + appId + "-" + form.get("showType"));
        answer.addProperty("fid", fids.get(appId));
        answer.add("recommendPositions", recommended());
        send(exchange, 200, answer);
    }

    /** The plate's banner: the three newest topics with a picture, each on its first picture, opening its topic. */
    private JsonArray recommended() {
        JsonArray positions = new JsonArray();
        board.topics.values().stream().filter(topic -> !topic.images.isEmpty())
            .sorted((a, b) -> Long.compare(b.id, a.id)).limit(3).forEach(topic -> {
            JsonObject position = new JsonObject();
            position.addProperty("title", topic.title);
            position.addProperty("tid", String.valueOf(topic.id));
            position.addProperty("order", positions.size());
            position.addProperty("bgFileUrl", ForumUploads.url(url(), topic.images.get(0)));
            position.addProperty("bgFileColor", "#242739");
            position.addProperty("maskAlpha", 0.5);
            position.addProperty("maskHeight", 0.3);
            position.addProperty("duration", 3000);
            positions.add(position);
        });
        return positions;
    }

    private void gateway(HttpExchange exchange) throws IOException {
        String raw = read(exchange);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        boolean isJson = type != null && type.startsWith("application/json");
        JsonObject body = isJson ? JsonParser.parseString(raw).getAsJsonObject() : GSON.toJsonTree(form(raw)).getAsJsonObject();
        String method = text(body, "method");
        String player = sessions.get(String.valueOf(exchange.getRequestHeaders().getFirst("sessionId")));
        // Forum actions name the player by the account token they carry.
        String author = text(body, "3rdAccessToken");
        JsonObject answer;
        if (!isJson && method != null && method.contains(".forum.")) {
            answer = author == null || !sessions.containsValue(author) ? rtn(401) : board.handle(method, form(raw), author);
            answer = answer == null ? ForumUploads.on(server).handle(method, form(raw), url()) : answer;
            answer = answer == null ? ForumPublishing.handle(board, method, form(raw), author) : answer;
            answer = answer == null ? rtn(404) : answer;
        } else if ("client.gdps.hwaccesstoken.login".equals(method)) {
            answer = login(body);
        } else if ("client.gdps.scene.entry.get".equals(method)) {
            JsonObject scene = scenes.get(text(body, "sceneId"));
            answer = rtn(scene == null ? 301030 : 0);
            answer.add("sceneEntry", scene);
        } else if (player == null) {
            answer = rtn(401);
        } else if ("client.gdps.adult.check".equals(method)) {
            answer = rtn(0);
            answer.addProperty("result", minors.contains(player) ? 0 : 1);
        } else if ("client.gdps.agreement.get".equals(method)) {
            answer = rtn(0);
            JsonArray infos = new JsonArray();
            Set<Integer> signed = signedAgreements.getOrDefault(player, new HashSet<>());
            for (JsonElement condition : body.getAsJsonArray("conditions")) {
                int agreementType = condition.getAsJsonObject().get("agreementType").getAsInt();
                JsonObject info = new JsonObject();
                info.addProperty("agreementType", agreementType);
                info.addProperty("needSign", !signed.contains(agreementType));
                infos.add(info);
            }
            answer.add("signInfoList", infos);
        } else if ("client.gdps.agreement.sign".equals(method)) {
            Set<Integer> signed = signedAgreements.computeIfAbsent(player, key -> ConcurrentHashMap.newKeySet());
            for (JsonElement condition : body.getAsJsonArray("conditions")) {
                if (condition.getAsJsonObject().get("agree").getAsBoolean()) {
                    signed.add(condition.getAsJsonObject().get("agreementType").getAsInt());
                }
            }
            answer = rtn(0);
        } else {
            answer = rtn(404);
        }
        send(exchange, 200, answer);
    }

    private JsonObject login(JsonObject body) {
        String clientId = developerTokens.get(text(body, "cpAccessToken"));
        String accountToken = text(body, "hwAccountAccessToken");
        if (clientId == null || !clientId.equals(text(body, "clientId")) || accountToken == null
            || accountToken.isEmpty()) {
            return rtn(401);
        }
        String sessionId = "s-" + UUID.randomUUID();
        sessions.put(sessionId, accountToken);
        JsonObject answer = rtn(0);
        answer.addProperty("sessionId", sessionId);
        answer.addProperty("sessionToken", "st-" + UUID.randomUUID());
        return answer;
    }

    private void openPlatform(HttpExchange exchange) throws IOException {
        Map<String, String> form = form(read(exchange));
        String accountToken = form.getOrDefault("access_token", "");
        JsonObject answer = new JsonObject();
        // Any non-empty access_token is accepted without checking that it was ever issued, unlike
        // a real token-checked service; the nick name is derived from the token itself and the
        // avatar is always empty.
        if (accountToken.isEmpty()) {
            answer.addProperty("error", "invalid_token");
            send(exchange, 401, answer);
            return;
        }
        if ("GOpen.User.getInfo".equals(form.get("nsp_svc"))) {
            answer.addProperty("nickName", nickName(accountToken));
            answer.addProperty("avatar", "");
        } else {
            answer.addProperty("expire_in", 3600);
        }
        send(exchange, 200, answer);
    }

    static JsonObject rtn(int code) {
        JsonObject answer = new JsonObject();
        answer.addProperty("rtnCode", code);
        return answer;
    }

    private static String text(JsonObject body, String key) {
        JsonElement value = body.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static String read(HttpExchange exchange) throws IOException {
        return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static Map<String, String> form(String raw) {
        Map<String, String> form = new HashMap<>();
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static void send(HttpExchange exchange, int status, JsonObject answer) throws IOException {
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
