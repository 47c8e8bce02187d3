/*
 * Stand-in for the channel server, part of StubServer. GPServerRequest posts each command as a
 * JSON object to /gpsdk/<cmd>; one handler per command answers {"function_res": {"cmd": ...,
 * "result": ..., ...}}, worked out from the request and from what earlier requests left here: the
 * games it knows, the logins it issued (a gp_3rd_loginkey per gp_3rd_uin, which the later
 * commands must carry), player and real-name data per uin, and numbered orders.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class ChannelServer {
    static final String PATH = "/gpsdk/";
    static final String ADDRESS = "https://gp.sdk-host.example" + PATH;

    private static final class Game {
        final String appId;
        final int partnerId;
        /** -1: init goes on; otherwise the intercept_type that stops it. */
        final int interceptType;
        final boolean ipToast;
        final boolean webPay;

        Game(String appId, int partnerId, int interceptType, boolean ipToast, boolean webPay) {
            this.appId = appId;
            this.partnerId = partnerId;
            this.interceptType = interceptType;
            this.ipToast = ipToast;
            this.webPay = webPay;
        }
    }

    /** The games this server knows: the example app's ids from its manifest come first. */
    private static final Game[] GAMES = {
            new Game("20001", 7723, -1, false, false),
            new Game("20002", 7723, 1, false, false),
            new Game("20003", 7723, -1, true, true),
    };

    private static final class Login {
        final String appId;
        final String loginKey;
        final String zuid;

        Login(String appId, String loginKey, String zuid) {
            this.appId = appId;
            this.loginKey = loginKey;
            this.zuid = zuid;
        }
    }

    private interface Command {
        JSONObject answer(JSONObject request, HttpExchange exchange) throws JSONException;
    }

    private final Map<Integer, Command> mCommands = new HashMap<>();
    private final Map<String, Login> mLogins = new ConcurrentHashMap<>();
    private final Map<String, JSONObject> mPlayers = new ConcurrentHashMap<>();
    private final Map<String, JSONObject> mCerts = new ConcurrentHashMap<>();
    private final AtomicInteger mOrderCount = new AtomicInteger();
    private final SecureRandom mRandom = new SecureRandom();

    static void install(HttpServer server) {
        ChannelServer channel = new ChannelServer();
        channel.mCommands.put(1005, channel::init);
        channel.mCommands.put(1101, channel::login);
        channel.mCommands.put(1201, channel.loggedIn(channel.upload("player_info", channel.mPlayers)));
        channel.mCommands.put(1202, channel.loggedIn(channel.upload("player_real_info", channel.mCerts)));
        channel.mCommands.put(1203, channel.loggedIn(channel::queryCert));
        channel.mCommands.put(1301, channel.loggedIn(channel::order));
        server.createContext(PATH, channel::handle);
    }

    /** 404 for a path without a known cmd, 400 for a body that is not a JSON object. */
    private void handle(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(PATH.length());
        Command command = name.matches("\\d{1,9}") ? mCommands.get(Integer.parseInt(name)) : null;
        int status = 404;
        byte[] reply = new byte[0];
        if (command != null) {
            try (InputStream in = exchange.getRequestBody()) {
                JSONObject request = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                JSONObject functionRes = command.answer(request, exchange).put("cmd", Integer.parseInt(name));
                reply = new JSONObject().put("function_res", functionRes).toString()
                        .getBytes(StandardCharsets.UTF_8);
                status = 200;
            } catch (JSONException e) {
                status = 400;
                reply = String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8);
            }
        }
        exchange.getResponseHeaders().set("Content-Type", status == 200 ? "application/json" : "text/plain");
        exchange.sendResponseHeaders(status, reply.length == 0 ? -1 : reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    /** cmd 1005: a known game goes on unless it is stopped; an unknown one gets a dialog. */
    private JSONObject init(JSONObject request, HttpExchange exchange) throws JSONException {
        String appId = request.optString("appid");
        if (appId.isEmpty()) {
            return result(400, "no appid");
        }
        Game game = game(appId, request.optString("partner_id"));
        JSONObject initRes = new JSONObject();
        if (game == null) {
            initRes.put("intercept", 1).put("intercept_type", 0)
                    .put("msg", "游戏" + appId + "未在渠道" + request.optString("partner_id") + "上架");
        } else if (game.interceptType >= 0) {
            initRes.put("intercept", 1).put("intercept_type", game.interceptType).put("msg", "游戏维护中");
        } else {
            initRes.put("intercept", 0);
        }
        initRes.put("ip_res", new JSONObject()
                .put("ip", exchange.getRemoteAddress().getAddress().getHostAddress())
                .put("toast", game != null && game.ipToast ? 1 : 0));
        return result(200, null).put("init_res", initRes);
    }

    /** cmd 1101: the channel's login becomes a user of this server; success is result 0. */
    private JSONObject login(JSONObject request, HttpExchange exchange) throws JSONException {
        String appId = request.optString("appid");
        String pid = request.optString("3rd_pid");
        String uid = request.optString("3rd_uin");
        if (game(appId, pid) == null) {
            return result(1, "unknown game " + appId + "/" + pid);
        }
        if (uid.isEmpty() || request.optString("3rd_loginkey").isEmpty()) {
            return result(2, "no channel login");
        }
        String uin = digest("uin", appId, pid, uid).substring(0, 16);
        byte[] key = new byte[16];
        mRandom.nextBytes(key);
        Login login = new Login(appId, hex(key), digest("zuid", appId, uin).substring(0, 12));
        mLogins.put(uin, login);
        return result(0, null).put("3rd_login_res", new JSONObject()
                .put("gp_3rd_uin", uin)
                .put("gp_3rd_username", "gp" + pid + "_" + uid)
                .put("gp_3rd_zuid", login.zuid)
                .put("gp_3rd_loginkey", login.loginKey));
    }

    /** cmds 1201 and 1202: the player's data or real-name data (read by cmd 1203), kept per uin. */
    private Command upload(final String field, final Map<String, JSONObject> store) {
        return (request, exchange) -> {
            JSONObject data = request.optJSONObject(field);
            if (data == null) {
                return result(400, "no " + field);
            }
            store.put(request.getString("game_uin"), data);
            return result(200, null);
        };
    }

    /** cmd 1203: the stored real-name data; nothing stored reads as not verified, age 0. */
    private JSONObject queryCert(JSONObject request, HttpExchange exchange) throws JSONException {
        JSONObject cert = mCerts.get(request.getString("game_uin"));
        if (cert == null) {
            cert = new JSONObject();
        }
        return result(200, null).put("player_report_res", new JSONObject()
                .put("age", cert.optInt("age"))
                .put("verify_status", cert.optInt("verify_status"))
                .put("birthday", cert.optString("birthday")));
    }

    /** cmd 1301: a numbered order, signed for the user who made it. */
    private JSONObject order(JSONObject request, HttpExchange exchange) throws JSONException {
        String appId = request.optString("appid");
        Game game = game(appId, request.optString("partner_id"));
        if (game == null) {
            return result(404, "unknown game " + appId);
        }
        String money = request.optString("money");
        if (!money.matches("\\d{1,9}(\\.\\d{1,2})?") || new BigDecimal(money).signum() <= 0) {
            return result(400, "bad money " + money);
        }
        String uin = request.getString("game_uin");
        String orderNo = String.format("%s%010d", appId, mOrderCount.incrementAndGet());
        JSONObject data = new JSONObject()
                .put("order_sign", digest("order", orderNo, uin, money, mLogins.get(uin).loginKey))
                .put("order_json", new JSONObject()
                        .put("partner_order_no", orderNo)
                        .put("extension", request.optString("cp_order_no")));
        JSONObject orderRes = new JSONObject()
                .put("data", data.toString())
                .put("notify_url", ADDRESS + "notify")
                .put("guopan_pay", game.webPay);
        if (game.webPay) {
            orderRes.put("guopan_pay_url", ADDRESS + "pay?order_no=" + orderNo);
        }
        return result(200, null).put("partner_order_res", orderRes);
    }

    /**
     * The command, answered only for a request that carries the loginkey issued to its game_uin for
     * its appid (and that login's zuid, when it has one); otherwise result 401.
     */
    private Command loggedIn(final Command command) {
        return (request, exchange) -> {
            Login login = mLogins.get(request.optString("game_uin"));
            if (login == null || !login.loginKey.equals(request.optString("gp_3rd_loginkey"))
                    || !login.appId.equals(request.optString("appid"))) {
                return result(401, "not logged in");
            }
            if (request.has("zuid") && !login.zuid.equals(request.optString("zuid"))) {
                return result(401, "wrong zuid");
            }
            return command.answer(request, exchange);
        };
    }

    private static Game game(String appId, String partnerId) {
        for (Game game : GAMES) {
            if (game.appId.equals(appId) && String.valueOf(game.partnerId).equals(partnerId)) {
                return game;
            }
        }
        return null;
    }

    private static JSONObject result(int result, String msg) throws JSONException {
        JSONObject functionRes = new JSONObject().put("result", result);
        return msg == null ? functionRes : functionRes.put("msg", msg);
    }

    private static String digest(String... parts) {
        try {
            return hex(MessageDigest.getInstance("SHA-256")
                    .digest(String.join(":", parts).getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static String hex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
