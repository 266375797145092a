// Stand-in for the catch-toy game server and WeChat's sign-in API (neither can be had here): an HTTPS server
// on 127.0.0.1:444 for the app's host names (and on 443 for api.weixin.qq.com) and a WSS server on 9443, all
// inside the test JVM. It keeps its users, coins, rooms, games, prizes, orders and contests in memory and
// computes every answer from the request and that state. Orders stay unpaid until a test settles them.
package stub;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.DefaultSSLWebSocketServerFactory;
import org.java_websocket.server.WebSocketServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ToyServer {
    public static final int HTTPS_PORT = 444;
    public static final int WECHAT_PORT = 443;
    public static final int WS_PORT = 9443;
    static final String BASE = "https://toyserver.example:444";
    /** A 1x1 PNG: every image the server names is served as this. */
    static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");

    interface Handler {
        Object handle(Map<String, String> p, User user) throws Refusal;
    }

    /** A refused request: answered with {"code":code,"info":info}. */
    static class Refusal extends Exception {
        final int code;

        Refusal(int code, String info) {
            super(info);
            this.code = code;
        }
    }

    public static class User {
        public final String id;
        final String openid;
        public String nickname;
        public String avatar;
        public int coins;
        public String inviteId = "0";
        String token;
        public final List<Map<String, Object>> coinRecords = new ArrayList<>();
        public final List<Grab> grabs = new ArrayList<>();
        public final Map<String, String> address = new LinkedHashMap<>();

        User(String id, String openid) {
            this.id = id;
            this.openid = openid;
        }
    }

    public static class Goods {
        public final String id;
        public final String name;
        public final int coin;
        final List<Room> rooms = new ArrayList<>();

        Goods(String id, String name, int coin) {
            this.id = id;
            this.name = name;
            this.coin = coin;
        }
    }

    public static class Room {
        public final String id;
        public final Goods goods;
        public final String contestId;
        /** 0 idle, 1 playing, -1 stopped */
        public int status;
        /** The user whose turn it is (reserved or playing); queued users wait behind. */
        public User player;
        public final List<User> queue = new ArrayList<>();
        public Game game;

        Room(String id, Goods goods, String contestId) {
            this.id = id;
            this.goods = goods;
            this.contestId = contestId;
        }
    }

    /** One game on a machine: the claw starts at (0,0); the toy lies at (1,1). */
    public static class Game {
        public final String token;
        final String deviceCode;
        final User user;
        final long startedAt = System.currentTimeMillis();
        int x;
        int y;
        public final List<String> controls = new ArrayList<>();

        Game(String token, String deviceCode, User user) {
            this.token = token;
            this.deviceCode = deviceCode;
            this.user = user;
        }
    }

    /** A played game as the player's record: won toys can be mailed and drawn for in the lottery. */
    public static class Grab {
        public final String id;
        public final Room room;
        public final boolean won;
        final String gameToken;
        final long at = System.currentTimeMillis() / 1000;
        final long seconds;
        public boolean mailed;
        public String courierCode;
        public Map<String, String> mailedTo;
        public Integer drawnCell;

        Grab(String id, Room room, boolean won, String gameToken, long seconds) {
            this.id = id;
            this.room = room;
            this.won = won;
            this.gameToken = gameToken;
            this.seconds = seconds;
        }
    }

    /** A recharge or contest-ticket order: unpaid until settle(). */
    public static class Order {
        public final String id;
        final User user;
        final int payType;
        final String money;
        final Contest contest;
        public boolean paid;
        long paidAt;

        Order(String id, User user, int payType, String money, Contest contest) {
            this.id = id;
            this.user = user;
            this.payType = payType;
            this.money = money;
            this.contest = contest;
        }
    }

    public static class Contest {
        public final String id;
        final String name;
        public String status;
        final int fee;
        final long startAt;
        final long endAt;
        final List<User> tickets = new ArrayList<>();
        final List<Room> rooms = new ArrayList<>();

        Contest(String id, String name, String status, int fee, long startAt, long endAt) {
            this.id = id;
            this.name = name;
            this.status = status;
            this.fee = fee;
            this.startAt = startAt;
            this.endAt = endAt;
        }
    }

    static ToyServer instance;

    final Gson gson = new Gson();
    final Map<String, Handler> routes = new HashMap<>();
    final List<String> publicPaths = Arrays.asList("/appv1/app/version", "/appv1/login/login",
            "/sns/oauth2/access_token", "/sns/userinfo");
    public final List<String> requests = new CopyOnWriteArrayList<>();
    public final List<String> wsReceived = new CopyOnWriteArrayList<>();
    final Map<String, User> usersByOpenid = new LinkedHashMap<>();
    final Map<String, User> usersByToken = new HashMap<>();
    final Map<String, String> openidByAccessToken = new HashMap<>();
    final Map<String, WebSocket> socketByUser = new HashMap<>();
    final Map<WebSocket, String> channelBySocket = new HashMap<>();
    public final Map<String, Goods> goods = new LinkedHashMap<>();
    public final Map<String, Room> rooms = new LinkedHashMap<>();
    public final Map<String, Order> orders = new LinkedHashMap<>();
    public final Map<String, Contest> contests = new LinkedHashMap<>();
    /** A test's own body for a path (a proxy's error page, an error answer), sent instead of the server's. */
    public final Map<String, String> answers = new HashMap<>();
    /** While true every request is dropped unanswered, as on a failing network. */
    public volatile boolean offline;
    int nextId;
    int versionCode;
    boolean mustUpdate;
    HttpsServer https;
    HttpsServer wechat;
    WebSocketServer ws;

    /** Starts the server once per JVM and returns it with its state reset. */
    public static synchronized ToyServer start() throws Exception {
        if (instance == null) {
            instance = new ToyServer();
            instance.listen();
        }
        for (WebSocket socket : instance.ws.getConnections()) {
            socket.closeConnection(1001, "reset");
        }
        instance.reset();
        return instance;
    }

    /** Back to the first day: no users, the catalogue of toys, machines and contests, no orders. */
    synchronized void reset() {
        requests.clear();
        wsReceived.clear();
        usersByOpenid.clear();
        usersByToken.clear();
        openidByAccessToken.clear();
        socketByUser.clear();
        goods.clear();
        rooms.clear();
        orders.clear();
        contests.clear();
        offline = false;
        answers.clear();
        nextId = 10001;
        versionCode = 0;
        mustUpdate = false;
        Goods bear = addGoods("小熊", 20, 2);
        addGoods("兔子", 30, 1);
        long now = System.currentTimeMillis() / 1000;
        addContest("周末赛", "8", 5, now + 86400, now + 2 * 86400, null);
        addContest("夜场赛", "10", 5, now - 600, now + 3000, bear);
    }

    Goods addGoods(String name, int coin, int roomCount) {
        Goods g = new Goods(String.valueOf(nextId++), name, coin);
        goods.put(g.id, g);
        for (int i = 0; i < roomCount; i++) {
            Room room = new Room(String.valueOf(nextId++), g, "0");
            g.rooms.add(room);
            rooms.put(room.id, room);
        }
        return g;
    }

    void addContest(String name, String status, int fee, long startAt, long endAt, Goods roomGoods) {
        Contest c = new Contest(String.valueOf(nextId++), name, status, fee, startAt, endAt);
        contests.put(c.id, c);
        if (roomGoods != null) {
            Room room = new Room(String.valueOf(nextId++), roomGoods, c.id);
            c.rooms.add(room);
            rooms.put(room.id, room);
        }
    }

    ToyServer() {
        routes.put("/appv1/app/version", (p, u) -> appVersion(p));
        routes.put("/sns/oauth2/access_token", (p, u) -> wechatAccessToken(p));
        routes.put("/sns/userinfo", (p, u) -> wechatUserInfo(p));
        routes.put("/appv1/login/login", (p, u) -> login(p));
        routes.put("/appv1/user/info", (p, u) -> ok(one("userArr", userArr(u))));
        routes.put("/appv2/user/get-url", (p, u) -> ok(one("old_pay", BASE + "/h5/pay.html")));
        routes.put("/appv1/invite/poster", (p, u) -> ok(BASE + "/img/poster-" + u.id + ".png"));
        routes.put("/appv1/invite/bind", this::bindInvite);
        routes.put("/appv1/goods/index", (p, u) -> goodsIndex());
        routes.put("/appv1/task/banner", (p, u) -> ok(banners()));
        routes.put("/appv1/task/popup", (p, u) -> ok(activity(2, goods.keySet().iterator().next(), "新品上架", "popup")));
        routes.put("/appv1/room/index", (p, u) -> roomIndex(goodsOf(need(p, "goodsId")), u));
        routes.put("/appv1/room/machine", (p, u) -> ok(roomInfo(room(need(p, "roomId")), u)));
        routes.put("/appv1/room/fast-start", (p, u) -> fastStart());
        routes.put("/appv1/room/game-queue", this::gameQueue);
        routes.put("/appv1/room/game-cancel", this::gameCancel);
        routes.put("/appv1/room/user-list", (p, u) -> ok(roomArr(room(need(p, "roomId")), u)));
        routes.put("/appv1/room/grab-list", (p, u) -> roomWinners(room(need(p, "roomId"))));
        routes.put("/appv1/pay/option", (p, u) -> ok(payOptions()));
        routes.put("/appv1/pay/alipay", (p, u) -> order(u, 1, need(p, "recharge"), null));
        routes.put("/appv1/pay/wechat", (p, u) -> order(u, 2, need(p, "recharge"), null));
        routes.put("/appv1/pay/list", (p, u) -> payList(u, p));
        routes.put("/appv1/coin/list", this::coinList);
        routes.put("/appv1/grab/list", this::grabList);
        routes.put("/appv1/wawa/list", this::wawaList);
        routes.put("/appv1/wawa/detail", this::wawaDetail);
        routes.put("/appv1/wawa/express", (p, u) -> expressInfo(u));
        routes.put("/appv1/wawa/save-express", this::saveExpress);
        routes.put("/appv1/lottery/grab-lottery", this::lottery);
        routes.put("/appv1/lottery/grab-lottery-draw", this::lotteryDraw);
        routes.put("/appv1/contest/contest-list", this::contestList);
        routes.put("/appv1/contest/contest-info", (p, u) -> ok(contestBean(contest(need(p, "contestId")), u)));
        routes.put("/appv1/contest/ticket-list", (p, u) -> ticketList(contest(need(p, "contestId"))));
        routes.put("/appv1/contest/rank-list", (p, u) -> ok(one("rankList", ranking(contest(need(p, "contestId"))))));
        routes.put("/appv1/contest/alipay-ticket", (p, u) -> ticketOrder(u, 1, contest(need(p, "contestId"))));
        routes.put("/appv1/contest/wechat-ticket", (p, u) -> ticketOrder(u, 2, contest(need(p, "contestId"))));
        routes.put("/appv1/contest/room-list", this::contestRooms);
        routes.put("/appv1/contest/room-info", (p, u) -> ok(roomInfo(room(need(p, "roomId")), u)));
        routes.put("/appv1/contest/user-rank", (p, u) -> ok(userRank(contest(need(p, "contestId")), u)));
    }

    void listen() throws Exception {
        SSLContext ssl = SSLContext.getInstance("TLS");
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream("stubs/server.p12")) {
            keyStore.load(in, "stubpass".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, "stubpass".toCharArray());
        ssl.init(kmf.getKeyManagers(), null, null);

        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", HTTPS_PORT), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", this::serve);
        https.start();
        wechat = HttpsServer.create(new InetSocketAddress("127.0.0.1", WECHAT_PORT), 0);
        wechat.setHttpsConfigurator(new HttpsConfigurator(ssl));
        wechat.createContext("/sns/", this::serve);
        wechat.start();

        ws = new WebSocketServer(new InetSocketAddress("127.0.0.1", WS_PORT)) {
            @Override
            public void onOpen(WebSocket conn, ClientHandshake handshake) {
            }

            @Override
            public void onClose(WebSocket conn, int code, String reason, boolean remote) {
                synchronized (ToyServer.this) {
                    channelBySocket.remove(conn);
                    socketByUser.values().remove(conn);
                }
            }

            @Override
            public void onMessage(WebSocket conn, String message) {
                received(conn, message);
            }

            @Override
            public void onError(WebSocket conn, Exception ex) {
            }

            @Override
            public void onStart() {
            }
        };
        ws.setWebSocketFactory(new DefaultSSLWebSocketServerFactory(ssl));
        ws.setReuseAddr(true);
        ws.start();
    }

    void serve(HttpExchange exchange) {
        try {
            if (offline) {
                exchange.close();
                return;
            }
            String path = exchange.getRequestURI().getPath();
            Map<String, String> params = new HashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            InputStream in = exchange.getRequestBody();
            while ((n = in.read(buf)) > 0) {
                body.write(buf, 0, n);
            }
            parseForm(new String(body.toByteArray(), StandardCharsets.UTF_8), params);
            int status = 200;
            Object answer;
            synchronized (this) {
                requests.add(path + " " + params);
                Handler handler = routes.get(path);
                User user = usersByToken.get(String.valueOf(params.get("t")));
                if (path.startsWith("/img/") || path.startsWith("/download/") || path.startsWith("/h5/")) {
                    answer = path.startsWith("/img/") ? PNG : ("file " + path).getBytes(StandardCharsets.UTF_8);
                } else if (answers.containsKey(path)) {
                    answer = answers.get(path).getBytes(StandardCharsets.UTF_8);
                } else if (handler == null) {
                    status = 404;
                    answer = envelope(404, "not found", null);
                } else if (user == null && !publicPaths.contains(path)) {
                    status = 403;
                    answer = envelope(403, "login expired", null);
                } else {
                    try {
                        answer = handler.handle(params, user);
                    } catch (Refusal r) {
                        answer = envelope(r.code, r.getMessage(), null);
                    }
                }
            }
            byte[] bytes = (answer instanceof byte[] ? (byte[]) answer
                    : gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        } catch (Exception e) {
            e.printStackTrace();
            exchange.close();
        }
    }

    static void parseForm(String form, Map<String, String> into) throws Exception {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    static Map<String, Object> envelope(int code, String info, Object data) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("code", code);
        map.put("info", info);
        map.put("data", data);
        return map;
    }

    static Map<String, Object> ok(Object data) {
        return envelope(0, "success", data);
    }

    static Map<String, Object> one(String key, Object value) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put(key, value);
        return map;
    }

    static String need(Map<String, String> p, String key) throws Refusal {
        String value = p.get(key);
        if (value == null || value.trim().isEmpty()) {
            throw new Refusal(1, "missing " + key);
        }
        return value.trim();
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    String newId() {
        return String.valueOf(nextId++);
    }

    static String image(String name) {
        return BASE + "/img/" + name + ".png";
    }

    /** The items of one page (Yii style: page from 1, per-page). */
    static <T> List<T> page(List<T> all, Map<String, String> p, int perPage) {
        int page = Math.max(1, Integer.parseInt(p.getOrDefault("page", "1")));
        int per = Integer.parseInt(p.getOrDefault("per-page", String.valueOf(perPage)));
        int from = Math.min(all.size(), (page - 1) * per);
        return all.subList(from, Math.min(all.size(), from + per));
    }

    // ---- app version ----

    /** Publishes a new app version: the version check then offers it (forced when mustUpdate). */
    public synchronized void publishVersion(int code, boolean mustUpdate) {
        this.versionCode = code;
        this.mustUpdate = mustUpdate;
    }

    Object appVersion(Map<String, String> p) throws Refusal {
        int asked = Integer.parseInt(need(p, "code"));
        int offered = Math.max(versionCode, asked);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("code", offered);
        data.put("path", BASE + "/download/app-" + offered + ".apk");
        data.put("remark", offered > asked ? "新版本 " + offered : "");
        data.put("must_update", offered > asked && mustUpdate ? 1 : 0);
        return ok(data);
    }

    // ---- WeChat sign-in (api.weixin.qq.com), login and the user ----

    Object wechatAccessToken(Map<String, String> p) throws Refusal {
        // The app id and secret only have to be present here, while WeChat checks them against the
        // registered app. The same code is also accepted again and again here, where WeChat's code
        // works once and expires.
        need(p, "appid");
        need(p, "secret");
        String code = need(p, "code");
        String accessToken = "access-" + code;
        openidByAccessToken.put(accessToken, "openid-" + code);
        Map<String, Object> data = new LinkedHashMap<>();
        // Only access_token and openid come back and the token never expires, whereas WeChat also
        // returns expires_in, refresh_token and scope.
        data.put("access_token", accessToken);
        data.put("openid", "openid-" + code);
        return data;
    }

    Object wechatUserInfo(Map<String, String> p) throws Refusal {
        String openid = openidByAccessToken.get(need(p, "access_token"));
        if (openid == null || !openid.equals(p.get("openid"))) {
            // WeChat's error answer also carries an errmsg text; here only errcode is sent.
            return one("errcode", 40001);
        }
        String name = openid.substring("openid-".length());
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("openid", openid);
        data.put("unionid", "union-" + name);
        data.put("nickname", "玩家" + name);
        data.put("headimgurl", image("avatar-" + name));
        // Sex, language and place are the same fixed values for every user here, while WeChat
        // returns each account's own.
        data.put("sex", "1");
        data.put("language", "zh_CN");
        data.put("city", "Shenzhen");
        data.put("province", "Guangdong");
        data.put("country", "CN");
        return data;
    }

    Object login(Map<String, String> p) throws Refusal {
        String openid = need(p, "openid");
        User user = usersByOpenid.get(openid);
        if (user == null) {
            user = new User(newId(), openid);
            usersByOpenid.put(openid, user);
        }
        user.nickname = need(p, "nickname");
        user.avatar = p.get("headimgurl");
        if (user.token != null) {
            usersByToken.remove(user.token);
        }
        user.token = "token-" + user.id + "-" + System.nanoTime();
        usersByToken.put(user.token, user);
        Map<String, Object> answer = ok(one("appToken", user.token));
        answer.put("appToken", user.token);
        return answer;
    }

    /** The user that logging in with this WeChat code made. */
    public synchronized User userFor(String wechatCode) {
        return usersByOpenid.get("openid-" + wechatCode);
    }

    /** Creates a user with a session, for tests that start after login (its token: tokenOf). */
    public synchronized User addUser(String nickname) {
        User user = new User(newId(), "openid-direct-" + nextId);
        user.nickname = nickname;
        user.avatar = image("avatar-" + user.id);
        user.token = "token-" + user.id;
        usersByOpenid.put(user.openid, user);
        usersByToken.put(user.token, user);
        return user;
    }

    /** Ends the user's session on the server: its token is refused from now on. */
    public synchronized void expire(User user) {
        usersByToken.remove(user.token);
    }

    public String tokenOf(User user) {
        return user.token;
    }

    Map<String, Object> userArr(User u) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", u.id);
        data.put("nickname", u.nickname);
        data.put("avatar", u.avatar);
        data.put("total_coin", String.valueOf(u.coins));
        data.put("invite_id", u.inviteId);
        return data;
    }

    void addCoins(User u, int coins, String info) {
        u.coins += coins;
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("info", info);
        record.put("coin", coins);
        record.put("created_at", String.valueOf(now()));
        u.coinRecords.add(0, record);
    }

    /** An invite code is another user's id; a user binds one code, once. */
    Object bindInvite(Map<String, String> p, User u) throws Refusal {
        String code = need(p, "inviteId");
        if (!"0".equals(u.inviteId)) {
            throw new Refusal(2, "已绑定过邀请码");
        }
        if (code.equals(u.id) || usersByOpenid.values().stream().noneMatch(other -> other.id.equals(code))) {
            throw new Refusal(3, "邀请码无效");
        }
        u.inviteId = code;
        return ok(null);
    }

    // ---- home: toys, banners, popup, pay options ----

    Goods goodsOf(String id) throws Refusal {
        Goods g = goods.get(id);
        if (g == null) {
            throw new Refusal(4, "娃娃不存在");
        }
        return g;
    }

    Map<String, Object> toyInfo(Goods g) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", g.id);
        data.put("name", g.name);
        data.put("image", image("goods-" + g.id));
        data.put("coin", g.coin);
        data.put("totalRoomNumber", g.rooms.size());
        data.put("inuseRoomNumber", g.rooms.stream().filter(r -> r.status == 1).count());
        return data;
    }

    Object goodsIndex() {
        List<Object> list = new ArrayList<>();
        for (Goods g : goods.values()) {
            list.add(toyInfo(g));
        }
        return ok(one("goodsList", list));
    }

    static Map<String, Object> activity(int toCode, String toData, String title, String image) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("toCode", toCode);
        data.put("toData", toData);
        data.put("title", title);
        data.put("image", image(image));
        return data;
    }

    List<Object> banners() {
        List<Object> list = new ArrayList<>();
        list.add(activity(1, "", "充值", "banner-recharge"));
        if (!contests.isEmpty()) {
            list.add(activity(6, "", "比赛", "banner-matches"));
        }
        return list;
    }

    static List<Object> payOptions() {
        List<Object> list = new ArrayList<>();
        for (int money : new int[]{10, 30, 98, 298, 698, 1998}) {
            Map<String, Object> option = new LinkedHashMap<>();
            option.put("text", "<b>" + money * 10 + "</b>币<br/>" + money + "元");
            option.put("money", String.valueOf(money));
            list.add(option);
        }
        return list;
    }

    // ---- rooms, queues and games ----

    Room room(String id) throws Refusal {
        Room room = rooms.get(id);
        if (room == null) {
            throw new Refusal(5, "房间不存在");
        }
        return room;
    }

    /** Stops or restarts a machine (status -1 / 0). */
    public synchronized void setRoomStatus(Room room, int status) {
        room.status = status;
    }

    static Map<String, Object> roomStat(Room room, User u) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("status", room.status);
        data.put("queuingNumber", room.queue.size());
        data.put("myQueuingIndex", u != null && u == room.player ? 0
                : room.queue.contains(u) ? room.queue.indexOf(u) + 1 : -1);
        return data;
    }

    Map<String, Object> goodsInfo(Goods g) {
        Map<String, Object> data = toyInfo(g);
        data.put("coin", String.valueOf(g.coin));
        data.put("poster", image("poster-goods-" + g.id));
        data.put("images", Arrays.asList(image("goods-" + g.id + "-1"), image("goods-" + g.id + "-2")));
        return data;
    }

    Object roomIndex(Goods g, User u) {
        List<Object> list = new ArrayList<>();
        for (Room room : g.rooms) {
            Map<String, Object> bean = new LinkedHashMap<>();
            bean.put("id", room.id);
            bean.put("pic", image("room-" + room.id));
            bean.put("roomStat", roomStat(room, u));
            list.add(bean);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("goodsArr", goodsInfo(g));
        data.put("roomList", list);
        return ok(data);
    }

    Map<String, Object> roomInfo(Room room, User u) {
        Map<String, Object> roomBean = new LinkedHashMap<>();
        roomBean.put("id", room.id);
        roomBean.put("roomStat", roomStat(room, u));
        List<Object> cameras = new ArrayList<>();
        for (String location : new String[]{"front", "right"}) {
            Map<String, Object> camera = new LinkedHashMap<>();
            camera.put("live", "rtmp://toyserver.example/live/room-" + room.id + "-" + location);
            camera.put("location", location);
            cameras.add(camera);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("roomInfo", roomBean);
        data.put("machineInfo", one("camera", cameras));
        data.put("goodsInfo", goodsInfo(room.goods));
        Map<String, Object> gameInfo = new LinkedHashMap<>();
        gameInfo.put("game_end", "30");
        gameInfo.put("wait_user", "10");
        data.put("gameInfo", gameInfo);
        return data;
    }

    Object fastStart() throws Refusal {
        for (Room room : rooms.values()) {
            if ("0".equals(room.contestId) && room.status == 0 && room.player == null && room.queue.isEmpty()) {
                return ok(one("roomId", Integer.valueOf(room.id)));
            }
        }
        throw new Refusal(6, "暂无空闲机器");
    }

    /** Joins the room's queue; index 0 means it is the user's turn (the app then sends gameInit). */
    Object gameQueue(Map<String, String> p, User u) throws Refusal {
        Room room = room(need(p, "roomId"));
        if (room.status == -1) {
            throw new Refusal(7, "机器维护中");
        }
        if (room.player == null && room.queue.isEmpty()) {
            room.player = u;
        } else if (room.player != u && !room.queue.contains(u)) {
            room.queue.add(u);
        }
        pushUserList(room);
        Map<String, Object> stat = roomStat(room, u);
        stat.remove("status");
        return ok(stat);
    }

    /** Leaves the queue, or gives up the turn before the game starts. */
    Object gameCancel(Map<String, String> p, User u) throws Refusal {
        Room room = room(need(p, "roomId"));
        room.queue.remove(u);
        if (room.player == u && room.game == null) {
            nextPlayer(room);
        }
        pushUserList(room);
        return ok(roomStat(room, u));
    }

    /** Gives the turn to the first queued user and calls them (userWait). */
    void nextPlayer(Room room) {
        room.player = room.queue.isEmpty() ? null : room.queue.remove(0);
        if (room.player != null) {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("roomId", room.id);
            data.put("contestId", room.contestId);
            data.put("waitUser", 10);
            push(room.player, "userWait", data, null);
        }
    }

    Map<String, Object> roomArr(Room room, User u) {
        Map<String, Object> inuse = new LinkedHashMap<>();
        User playing = room.game == null ? null : room.game.user;
        inuse.put("id", playing == null ? 0 : Integer.parseInt(playing.id));
        inuse.put("avatar", playing == null ? "" : playing.avatar);
        inuse.put("nickname", playing == null ? "" : playing.nickname);
        List<Object> watchers = new ArrayList<>();
        for (Map.Entry<WebSocket, String> e : channelBySocket.entrySet()) {
            if (e.getValue().equals("room:" + room.id)) {
                for (Map.Entry<String, WebSocket> s : socketByUser.entrySet()) {
                    if (s.getValue() == e.getKey()) {
                        watchers.add(one("avatar", userById(s.getKey()).avatar));
                    }
                }
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("roomId", room.id);
        data.put("roomStat", roomStat(room, u));
        data.put("inuseUser", inuse);
        data.put("userCount", watchers.size());
        data.put("userList", watchers);
        return data;
    }

    User userById(String id) {
        for (User u : usersByOpenid.values()) {
            if (u.id.equals(id)) {
                return u;
            }
        }
        return null;
    }

    Object roomWinners(Room room) {
        List<Object> list = new ArrayList<>();
        for (User u : usersByOpenid.values()) {
            for (Grab g : u.grabs) {
                if (g.room == room && g.won) {
                    Map<String, Object> bean = new LinkedHashMap<>();
                    bean.put("nickname", u.nickname);
                    bean.put("avatar", u.avatar);
                    bean.put("timeText", new java.text.SimpleDateFormat("MM-dd HH:mm").format(g.at * 1000));
                    list.add(bean);
                }
            }
        }
        return ok(one("grabList", list));
    }

    // ---- websocket ----

    /** Websocket connections open now. */
    public int openSockets() {
        return ws.getConnections().size();
    }

    void received(WebSocket conn, String message) {
        synchronized (this) {
            wsReceived.add(message);
            JsonObject pack = JsonParser.parseString(message).getAsJsonObject();
            JsonObject data = pack.getAsJsonObject("data");
            User u = data == null || !data.has("userId") ? null : userById(data.get("userId").getAsString());
            if (u == null) {
                return;
            }
            socketByUser.put(u.id, conn);
            String action = pack.get("action").getAsString();
            Room room = data.has("roomId") ? rooms.get(data.get("roomId").getAsString()) : null;
            if ("appClientRoom".equals(action)) {
                channelBySocket.put(conn, data.get("roomCode").getAsString());
                String roomCode = data.get("roomCode").getAsString();
                if (roomCode.startsWith("room:") && rooms.containsKey(roomCode.substring(5))) {
                    pushUserList(rooms.get(roomCode.substring(5)));
                }
            } else if ("gameInit".equals(action) && room != null) {
                gameInit(room, u);
            } else if ("gameControl".equals(action) && room != null) {
                gameControl(room, u, data.get("token").getAsString(), data.get("control").getAsString());
            }
        }
    }

    /** Starts the game of the user whose turn it is, charging the machine's price. */
    void gameInit(Room room, User u) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("roomId", room.id);
        data.put("userId", u.id);
        if (room.player != u || room.game != null || u.coins < room.goods.coin) {
            push(u, "gameInitError", data, u.coins < room.goods.coin ? "余额不足" : "还没轮到你");
            return;
        }
        addCoins(u, -room.goods.coin, "抓娃娃:" + room.goods.name);
        room.game = new Game("game-" + newId(), "device-" + room.id, u);
        room.status = 1;
        data.put("deviceCode", room.game.deviceCode);
        data.put("token", room.game.token);
        push(u, "gameInitOK", data, null);
        pushUserList(room);
    }

    /** Moves the claw; go/go2 drops it: the toy is caught when the claw is on it (go2 grips one step wider). */
    void gameControl(Room room, User u, String token, String control) {
        Game game = room.game;
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("roomId", room.id);
        data.put("userId", u.id);
        data.put("token", token);
        if (game == null || game.user != u || !game.token.equals(token)) {
            push(u, "gameError", data, "无效的游戏");
            return;
        }
        game.controls.add(control);
        switch (control) {
            case "left": game.x--; break;
            case "right": game.x++; break;
            case "up": game.y++; break;
            case "down": game.y--; break;
            case "go":
            case "go2":
                int reach = "go2".equals(control) ? 1 : 0;
                boolean won = Math.abs(game.x - 1) <= reach && Math.abs(game.y - 1) <= reach;
                long seconds = (System.currentTimeMillis() - game.startedAt) / 1000;
                u.grabs.add(0, new Grab(newId(), room, won, game.token, seconds));
                room.game = null;
                room.status = 0;
                room.player = null;
                push(u, won ? "prizeYes" : "prizeNo", data, null);
                if (won) {
                    broadcastWin(u, room.goods);
                }
                nextPlayer(room);
                pushUserList(room);
                break;
            default:
        }
    }

    /**
     * Plays a whole game as the app does over the websocket (queue, gameInit, controls), for a test's setup; without a
     * grab (go/go2) among the controls the game stays under way and null comes back.
     */
    public synchronized Grab play(User u, Room room, String... controls) throws Refusal {
        Map<String, String> p = new HashMap<>();
        p.put("roomId", room.id);
        gameQueue(p, u);
        gameInit(room, u);
        if (room.game == null) {
            throw new Refusal(17, "game did not start");
        }
        String token = room.game.token;
        for (String control : controls) {
            gameControl(room, u, token, control);
        }
        return room.game == null ? u.grabs.get(0) : null;
    }

    /** Tells every connected app who just caught what (the home screen's sliding banner). */
    void broadcastWin(User u, Goods g) {
        List<Object> message = new ArrayList<>();
        Map<String, Object> avatar = new LinkedHashMap<>();
        avatar.put("type", 1);
        avatar.put("content", u.avatar);
        message.add(avatar);
        Map<String, Object> text = new LinkedHashMap<>();
        text.put("type", 0);
        text.put("content", u.nickname + " 抓中了 " + g.name);
        message.add(text);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("type", 1);
        data.put("message", message);
        String frame = gson.toJson(frame("broadcast", data, null));
        for (WebSocket socket : socketByUser.values()) {
            socket.send(frame);
        }
    }

    void pushUserList(Room room) {
        for (Map.Entry<WebSocket, String> e : channelBySocket.entrySet()) {
            if (e.getValue().equals("room:" + room.id)) {
                for (Map.Entry<String, WebSocket> s : socketByUser.entrySet()) {
                    if (s.getValue() == e.getKey()) {
                        e.getKey().send(gson.toJson(frame("userList", roomArr(room, userById(s.getKey())), null)));
                    }
                }
            }
        }
    }

    static Map<String, Object> frame(String action, Object data, String info) {
        Map<String, Object> pack = new LinkedHashMap<>();
        pack.put("action", action);
        pack.put("from", "appServer");
        pack.put("to", "androidClient");
        pack.put("sendAt", System.currentTimeMillis());
        pack.put("code", 0);
        pack.put("info", info == null ? "" : info);
        pack.put("data", data);
        return pack;
    }

    void push(User u, String action, Object data, String info) {
        WebSocket socket = socketByUser.get(u.id);
        if (socket != null && socket.isOpen()) {
            socket.send(gson.toJson(frame(action, data, info)));
        }
    }

    // ---- prizes: game history, won toys, mailing, lottery ----

    Object grabList(Map<String, String> p, User u) {
        List<Object> list = new ArrayList<>();
        for (Grab g : page(u.grabs, p, 20)) {
            Map<String, Object> bean = new LinkedHashMap<>();
            bean.put("goodsImage", image("goods-" + g.room.goods.id));
            bean.put("goodsName", g.room.goods.name);
            bean.put("statusText", g.won ? "抓中" : "未抓中");
            bean.put("status", g.won ? 0 : 1);
            bean.put("created_at", String.valueOf(g.at));
            list.add(bean);
        }
        return ok(one("grabList", list));
    }

    List<Grab> wonToys(User u) {
        List<Grab> won = new ArrayList<>();
        for (Grab g : u.grabs) {
            if (g.won) {
                won.add(g);
            }
        }
        return won;
    }

    Map<String, Object> toyOf(Grab g) {
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("id", g.id);
        bean.put("goodsImage", image("goods-" + g.room.goods.id));
        bean.put("goodsName", g.room.goods.name);
        bean.put("created_at", String.valueOf(g.at));
        return bean;
    }

    Object wawaList(Map<String, String> p, User u) {
        List<Grab> won = wonToys(u);
        List<Object> list = new ArrayList<>();
        for (Grab g : page(won, p, 10)) {
            Map<String, Object> bean = toyOf(g);
            bean.put("expressStatus", g.mailed ? 2 : 1);
            bean.put("expressStatusText", g.mailed ? "已发货" : "待发货");
            list.add(bean);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("pages", one("totalCount", won.size()));
        data.put("wawaList", list);
        return ok(data);
    }

    Grab ownToy(User u, String grabId) throws Refusal {
        for (Grab g : wonToys(u)) {
            if (g.id.equals(grabId)) {
                return g;
            }
        }
        throw new Refusal(8, "娃娃不存在");
    }

    Object wawaDetail(Map<String, String> p, User u) throws Refusal {
        Grab g = ownToy(u, need(p, "grabId"));
        Map<String, Object> express = new LinkedHashMap<>();
        express.put("status", g.mailed ? 2 : 0);
        express.put("statusText", g.mailed ? "已发货" : "未发货");
        express.put("express_name", g.mailed ? "顺丰速运" : "");
        express.put("express_code", g.mailed ? g.courierCode : "");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("grabArr", toyOf(g));
        data.put("expressArr", express);
        return ok(data);
    }

    Object expressInfo(User u) {
        List<Object> list = new ArrayList<>();
        for (Grab g : wonToys(u)) {
            if (!g.mailed) {
                Map<String, Object> bean = toyOf(g);
                bean.put("goods_id", g.room.goods.id);
                bean.put("coin", String.valueOf(g.room.goods.coin));
                list.add(bean);
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("listArr", list);
        data.put("expressArr", u.address);
        return ok(data);
    }

    static final String[] ADDRESS_FIELDS = {"contactPerson", "tel", "province", "city", "area", "address"};

    /** Mails the user's own unmailed won toys to a complete address. */
    Object saveExpress(Map<String, String> p, User u) throws Refusal {
        Map<String, String> to = new LinkedHashMap<>();
        for (String field : ADDRESS_FIELDS) {
            String value = p.get(field);
            if (value == null || value.trim().isEmpty()) {
                throw new Refusal(9, "请填写完整的收货信息");
            }
            to.put(field, value.trim());
        }
        List<Grab> toys = new ArrayList<>();
        for (String id : need(p, "grabId").split(",")) {
            Grab g = ownToy(u, id.trim());
            if (g.mailed) {
                throw new Refusal(10, "娃娃已发货");
            }
            toys.add(g);
        }
        for (Grab g : toys) {
            g.mailed = true;
            g.mailedTo = to;
            g.courierCode = "SF" + g.id;
        }
        u.address.clear();
        u.address.put("contact_person", to.get("contactPerson"));
        for (String field : new String[]{"tel", "province", "city", "area", "address"}) {
            u.address.put(field, to.get(field));
        }
        return ok(null);
    }

    Grab wonGame(User u, String token) throws Refusal {
        for (Grab g : wonToys(u)) {
            if (g.gameToken.equals(token)) {
                return g;
            }
        }
        throw new Refusal(11, "没有可用的抽奖机会");
    }

    /** The prize cell of a won game, fixed by its token. */
    static int prizeCell(Grab g) {
        return Math.floorMod(g.gameToken.hashCode(), 9);
    }

    /** Nine cells, one of them selected: the prize this won game draws. The whole body is the answer. */
    Object lottery(Map<String, String> p, User u) throws Refusal {
        Grab g = wonGame(u, need(p, "token"));
        if (g.drawnCell != null) {
            throw new Refusal(12, "已经抽过奖了");
        }
        List<Object> cells = new ArrayList<>();
        for (int i = 0; i < 9; i++) {
            Map<String, Object> cell = new LinkedHashMap<>();
            cell.put("selected", i == prizeCell(g) ? 1 : 0);
            cell.put("image", image("prize-" + i));
            cell.put("image1", image("prize-" + i + "-big"));
            cells.add(cell);
        }
        return ok(cells);
    }

    Object lotteryDraw(Map<String, String> p, User u) throws Refusal {
        Grab g = wonGame(u, need(p, "token"));
        if (g.drawnCell != null) {
            throw new Refusal(12, "已经抽过奖了");
        }
        g.drawnCell = prizeCell(g);
        return envelope(0, "恭喜获得奖品" + (g.drawnCell + 1) + "号", null);
    }

    // ---- coins, orders and bills ----

    Object coinList(Map<String, String> p, User u) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("total_coin", String.valueOf(u.coins));
        data.put("coninList", page(u.coinRecords, p, 20));
        return ok(data);
    }

    /** Makes an unpaid order; the payment SDK's order string or WeChat's PayReq fields go back. */
    Object order(User u, int payType, String money, Contest contest) throws Refusal {
        if (!money.matches("[1-9][0-9]{0,5}")) {
            throw new Refusal(13, "金额无效");
        }
        Order order = new Order("order-" + newId(), u, payType, money, contest);
        orders.put(order.id, order);
        Map<String, Object> answer;
        if (payType == 1) {
            // The order string has a fixed app id and the word stub as its signature, where Alipay
            // requires a string signed with the merchant's private key.
            String orderString = "app_id=2021000000000000&biz_content={\"out_trade_no\":\"" + order.id
                    + "\",\"total_amount\":\"" + money + "\"}&method=alipay.trade.app.pay&sign=stub";
            answer = ok(one("orderString", orderString));
            answer.put("orderString", orderString);
        } else {
            Map<String, Object> req = new LinkedHashMap<>();
            // The app id, partner id and "stub" sign are fixed, and prepayid is the local order
            // id, while WeChat Pay issues the prepay id and the sign must be computed over the
            // fields.
            req.put("appid", "wx_placeholder_app_id");
            req.put("partnerid", "1900000000");
            req.put("prepayid", order.id);
            req.put("package", "Sign=WXPay");
            req.put("noncestr", "n" + order.id);
            req.put("timestamp", String.valueOf(now()));
            req.put("sign", "stub");
            answer = ok(req);
            answer.putAll(req);
        }
        return answer;
    }

    /** A ticket order made for a test's own setup (unpaid until settled, like the app's). */
    public synchronized Order ticketOrder(User u, Contest contest) throws Refusal {
        ticketOrder(u, 2, contest);
        return lastOrder(u);
    }

    Object ticketOrder(User u, int payType, Contest contest) throws Refusal {
        if (!"8".equals(contest.status)) {
            throw new Refusal(14, "当前不能报名");
        }
        if (contest.tickets.contains(u)) {
            throw new Refusal(15, "已报名");
        }
        return order(u, payType, String.valueOf(contest.fee), contest);
    }

    /** The payment's notification reaching the server: the order is paid, coins or the ticket are the user's. */
    public synchronized void settle(Order order) {
        if (order.paid) {
            return;
        }
        order.paid = true;
        order.paidAt = now();
        if (order.contest == null) {
            addCoins(order.user, Integer.parseInt(order.money) * 10, "充值");
        } else {
            order.contest.tickets.add(order.user);
        }
    }

    /** A recharge order made for a test's own setup (unpaid until settled, like the app's). */
    public synchronized Order rechargeOrder(User u, int money) throws Refusal {
        order(u, 1, String.valueOf(money), null);
        return lastOrder(u);
    }

    /** The order the user made last, for a test to settle. */
    public synchronized Order lastOrder(User u) {
        Order last = null;
        for (Order o : orders.values()) {
            if (o.user == u) {
                last = o;
            }
        }
        return last;
    }

    Object payList(User u, Map<String, String> p) {
        List<Object> list = new ArrayList<>();
        for (Order o : orders.values()) {
            if (o.user == u && o.paid && o.contest == null) {
                Map<String, Object> bean = new LinkedHashMap<>();
                bean.put("pay_type_name", o.payType == 1 ? "支付宝" : "微信支付");
                bean.put("money", o.money);
                bean.put("coin", String.valueOf(Integer.parseInt(o.money) * 10));
                bean.put("created_at", String.valueOf(o.paidAt));
                list.add(0, bean);
            }
        }
        return ok(one("payList", page(list, p, 20)));
    }

    // ---- contests ----

    Contest contest(String id) throws Refusal {
        Contest c = contests.get(id);
        if (c == null) {
            throw new Refusal(16, "比赛不存在");
        }
        return c;
    }

    Map<String, Object> contestBean(Contest c, User u) {
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("id", c.id);
        bean.put("name", c.name);
        bean.put("status", c.status);
        bean.put("hint", "比赛期间抓中次数多者排名靠前");
        bean.put("ticket_fee", String.valueOf(c.fee));
        bean.put("ticket_max", "100");
        bean.put("ticketCount", String.valueOf(c.tickets.size()));
        bean.put("ticket_start_at", String.valueOf(c.startAt - 86400));
        bean.put("game_num", "10");
        bean.put("game_time", "30");
        bean.put("game_start_at", String.valueOf(c.startAt));
        bean.put("game_end_at", String.valueOf(c.endAt));
        Map<String, Object> ticket = new LinkedHashMap<>();
        boolean has = c.tickets.contains(u);
        ticket.put("id", has ? c.id + "-" + u.id : "0");
        ticket.put("status", has ? "1" : "0");
        bean.put("userTicket", ticket);
        Map<String, Object> bonus = new LinkedHashMap<>();
        String[] places = {"first", "second", "three", "four", "five"};
        for (int i = 0; i < places.length; i++) {
            bonus.put(places[i], String.valueOf((5 - i) * 100));
        }
        bean.put("rankBonus", bonus);
        return bean;
    }

    Object contestList(Map<String, String> p, User u) {
        List<Object> list = new ArrayList<>();
        for (Contest c : page(new ArrayList<>(contests.values()), p, 10)) {
            list.add(contestBean(c, u));
        }
        return ok(one("contestList", list));
    }

    Object ticketList(Contest c) {
        List<Object> list = new ArrayList<>();
        for (User t : c.tickets) {
            Map<String, Object> bean = new LinkedHashMap<>();
            bean.put("nickname", t.nickname);
            bean.put("avatar", t.avatar);
            bean.put("created_at", String.valueOf(now()));
            list.add(bean);
        }
        return ok(one("ticketList", list));
    }

    /** A user's contest result: the games played in the contest's rooms. */
    Map<String, Object> result(Contest c, User u) {
        int used = 0;
        int won = 0;
        long seconds = 0;
        for (Grab g : u.grabs) {
            if (c.rooms.contains(g.room)) {
                used++;
                won += g.won ? 1 : 0;
                seconds += g.seconds;
            }
        }
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("nickname", u.nickname);
        bean.put("avatar", u.avatar);
        bean.put("prize_yes", String.valueOf(won));
        bean.put("game_use", String.valueOf(used));
        bean.put("game_num", "10");
        bean.put("time_total", String.valueOf(seconds));
        return bean;
    }

    /** Players ranked by catches, then by less time. */
    List<Map<String, Object>> ranking(Contest c) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (User t : c.tickets) {
            list.add(result(c, t));
        }
        list.sort((a, b) -> {
            int byWins = Integer.parseInt((String) b.get("prize_yes")) - Integer.parseInt((String) a.get("prize_yes"));
            return byWins != 0 ? byWins
                    : Integer.parseInt((String) a.get("time_total")) - Integer.parseInt((String) b.get("time_total"));
        });
        for (int i = 0; i < list.size(); i++) {
            list.get(i).put("rank_bonus", i < 5 ? String.valueOf((5 - i) * 100) : "0");
        }
        return list;
    }

    Map<String, Object> userRank(Contest c, User u) {
        Map<String, Object> mine = result(c, u);
        List<Map<String, Object>> ranking = ranking(c);
        int rank = 0;
        for (int i = 0; i < ranking.size(); i++) {
            if (u.nickname.equals(ranking.get(i).get("nickname"))) {
                rank = i + 1;
            }
        }
        mine.put("contest_rank", String.valueOf(rank));
        return mine;
    }

    Object contestRooms(Map<String, String> p, User u) throws Refusal {
        Contest c = contest(need(p, "contestId"));
        List<Object> list = new ArrayList<>();
        for (Room room : c.rooms) {
            Map<String, Object> bean = new LinkedHashMap<>();
            bean.put("id", room.id);
            bean.put("pic", image("room-" + room.id));
            bean.put("roomStat", roomStat(room, u));
            list.add(bean);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("roomList", list);
        data.put("contestArr", contestBean(c, u));
        return ok(data);
    }
}
