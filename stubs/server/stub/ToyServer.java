// Stand-in for the catch-toy game server and WeChat's sign-in API (neither can be had here): an HTTPS server
// on 127.0.0.1:444 for the app's host names (and on 443 for api.weixin.qq.com) and a WSS server on 9443, all
// inside the test JVM. It keeps its
// users, tokens, coins and game state in memory and computes every answer from the request and that state.
package stub;

import com.google.gson.Gson;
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
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ToyServer {
    public static final int HTTPS_PORT = 444;
    public static final int WECHAT_PORT = 443;
    public static final int WS_PORT = 9443;
    static final String BASE = "https://toyserver.example:444";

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
        WebSocket socket;

        User(String id, String openid) {
            this.id = id;
            this.openid = openid;
        }
    }

    static ToyServer instance;

    final Gson gson = new Gson();
    final Map<String, Handler> routes = new HashMap<>();
    final List<String> publicPaths = new ArrayList<>();
    public final List<String> requests = new ArrayList<>();
    final Map<String, User> usersByOpenid = new LinkedHashMap<>();
    final Map<String, User> usersByToken = new ConcurrentHashMap<>();
    final Map<String, String> openidByAccessToken = new HashMap<>();
    public final List<String> wsReceived = new ArrayList<>();
    int nextUserId = 10001;
    int versionCode = 0;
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
        instance.reset();
        return instance;
    }

    synchronized void reset() {
        requests.clear();
        wsReceived.clear();
        usersByOpenid.clear();
        usersByToken.clear();
        openidByAccessToken.clear();
        nextUserId = 10001;
        versionCode = 0;
        mustUpdate = false;
    }

    ToyServer() {
        publicPaths.add("/appv1/app/version");
        publicPaths.add("/appv1/login/login");
        publicPaths.add("/sns/oauth2/access_token");
        publicPaths.add("/sns/userinfo");
        routes.put("/appv1/app/version", (p, u) -> appVersion(p));
        routes.put("/sns/oauth2/access_token", (p, u) -> wechatAccessToken(p));
        routes.put("/sns/userinfo", (p, u) -> wechatUserInfo(p));
        routes.put("/appv1/login/login", (p, u) -> login(p));
        routes.put("/appv1/user/info", (p, u) -> ok(one("userArr", userArr(u))));
        routes.put("/appv2/user/get-url", (p, u) -> ok(one("old_pay", BASE + "/h5/pay.html")));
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
                if (handler == null) {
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
        return value;
    }

    // ---- app version ----

    /** Publishes a new app version: the version check then offers it (forced when mustUpdate). */
    public synchronized void publishVersion(int code, boolean mustUpdate) {
        this.versionCode = code;
        this.mustUpdate = mustUpdate;
    }

    Object appVersion(Map<String, String> p) throws Refusal {
        int asked = Integer.parseInt(need(p, "code"));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("code", Math.max(versionCode, asked));
        data.put("path", BASE + "/download/app-" + Math.max(versionCode, asked) + ".apk");
        data.put("remark", versionCode > asked ? "新版本 " + versionCode : "");
        data.put("must_update", versionCode > asked && mustUpdate ? 1 : 0);
        return ok(data);
    }

    // ---- WeChat sign-in (api.weixin.qq.com) and login ----

    Object wechatAccessToken(Map<String, String> p) throws Refusal {
        need(p, "appid");
        need(p, "secret");
        String code = need(p, "code");
        String accessToken = "access-" + code;
        openidByAccessToken.put(accessToken, "openid-" + code);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("access_token", accessToken);
        data.put("openid", "openid-" + code);
        return data;
    }

    Object wechatUserInfo(Map<String, String> p) throws Refusal {
        String openid = openidByAccessToken.get(need(p, "access_token"));
        if (openid == null || !openid.equals(p.get("openid"))) {
            return one("errcode", 40001);
        }
        String name = openid.substring("openid-".length());
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("openid", openid);
        data.put("unionid", "union-" + name);
        data.put("nickname", "玩家" + name);
        data.put("headimgurl", BASE + "/img/avatar-" + name + ".png");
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
            user = new User(String.valueOf(nextUserId++), openid);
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

    /** The user that logging in with this WeChat code makes (as the app would do through login/login). */
    public synchronized User userFor(String wechatCode) {
        return usersByOpenid.get("openid-" + wechatCode);
    }

    /** Creates a logged-in user directly, for tests that start after login; returns it (its token: tokenOf). */
    public synchronized User addUser(String nickname) {
        User user = new User(String.valueOf(nextUserId++), "openid-direct-" + nextUserId);
        user.nickname = nickname;
        user.avatar = BASE + "/img/avatar-" + user.id + ".png";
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

    // ---- websocket ----

    /** Websocket connections open now. */
    public int openSockets() {
        return ws.getConnections().size();
    }

    void received(WebSocket conn, String message) {
        synchronized (this) {
            wsReceived.add(message);
        }
    }
}
