/*
 * Stand-in for the aggregate server (unite/...), part of StubServer: domain config, login
 * verification, orders, role reports, online reports and the notice. Each request must come from a
 * known game and carry the sign the SDK makes (md5 of "k1=v1&...&key=AppKey" over the sorted
 * fields); past login it must also carry the token this server issued, with the game_uid and
 * channel_uid it was issued for. Answers are {"code":1,"msg":...,"data":...}; a refusal has code 0
 * and a msg the SDK shows.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class AggregateServer {
    /** The domain the SDK builds its addresses on: https://api.<domain>/unite/... */
    private static final String DOMAIN = "sdk-host.example";
    /** The games this server knows: game id -> AppKey (as in the SDK parameters asset). */
    private static final Map<String, String> GAME_KEYS = Map.of("1001", "gp-demo-key");
    /** Each game's notice; a game without one gets an empty notice. */
    private static final Map<String, String> NOTICES = Map.of("1001", "欢迎来到游戏，祝您游戏愉快！");
    /** Issued token -> the fields of the login it was issued for. */
    private static final Map<String, Map<String, String>> SESSIONS = new ConcurrentHashMap<>();
    private static final AtomicLong LOGINS = new AtomicLong();
    private static final AtomicLong ORDERS = new AtomicLong();

    private interface Endpoint {
        String answer(Map<String, String> form);
    }

    static void install(HttpServer server) {
        server.createContext("/unite/api_domain/", exchange -> handle(exchange, false, false, AggregateServer::domain));
        server.createContext("/unite/login", exchange -> handle(exchange, true, false, AggregateServer::login));
        server.createContext("/unite/submit_order", exchange -> handle(exchange, true, true, AggregateServer::order));
        server.createContext("/unite/role_up", exchange -> handle(exchange, true, true, AggregateServer::roleUp));
        server.createContext("/unite/online", exchange -> handle(exchange, true, true, AggregateServer::online));
        server.createContext("/unite/show_notice", exchange -> handle(exchange, true, true, AggregateServer::notice));
    }

    /**
     * The domain request is the SDK's first call and comes unsigned (DomainConfigTask sends only
     * the common params), so only the game is checked there.
     */
    private static void handle(HttpExchange exchange, boolean signed, boolean needsToken, Endpoint endpoint) throws IOException {
        Map<String, String> form = readForm(exchange);
        String key = GAME_KEYS.get(form.get("game_id"));
        String reply;
        if (key == null) {
            reply = fail("未知的游戏: " + form.get("game_id"));
        } else if (signed && !sign(form, key).equals(form.get("sign"))) {
            reply = fail("签名错误");
        } else if (needsToken && !inSession(form)) {
            reply = fail("登录已失效，请重新登录");
        } else {
            reply = endpoint.answer(form);
        }
        byte[] body = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String domain(Map<String, String> form) {
        if (isEmpty(form.get("channel_id"))) {
            return fail("缺少渠道号");
        }
        return ok("\"" + DOMAIN + "\"");
    }

    /**
     * game_uid is derived from the game, channel and channel uid, so the same player always gets
     * the same one; each login gets a new token.
     */
    private static String login(Map<String, String> form) {
        String channelUid = form.get("channel_uid");
        if (isEmpty(channelUid) || isEmpty(form.get("channel_token"))) {
            return fail("渠道登录信息为空");
        }
        String gameId = form.get("game_id");
        String gameUid = "gu" + md5(gameId + ":" + form.get("channel_id") + ":" + channelUid).substring(0, 16);
        String token = md5(GAME_KEYS.get(gameId) + ":" + gameUid + ":" + LOGINS.incrementAndGet());
        Map<String, String> session = new HashMap<>();
        session.put("game_id", gameId);
        session.put("game_uid", gameUid);
        session.put("channel_uid", channelUid);
        SESSIONS.put(token, session);
        return ok(object("game_uid", gameUid, "channel_uid", channelUid, "token", token));
    }

    private static String order(Map<String, String> form) {
        try {
            if (isEmpty(form.get("out_trade_no")) || isEmpty(form.get("product_id"))
                    || Double.parseDouble(form.get("product_price")) <= 0 || Integer.parseInt(form.get("product_count")) <= 0) {
                return fail("订单参数错误");
            }
        } catch (NumberFormatException | NullPointerException e) {
            return fail("订单参数错误");
        }
        String orderId = form.get("game_id") + String.format("%010d", ORDERS.incrementAndGet());
        return ok(object("order_id", orderId, "out_trade_no", form.get("out_trade_no")));
    }

    private static String roleUp(Map<String, String> form) {
        if (isEmpty(form.get("data_type")) || isEmpty(form.get("role_id")) || isEmpty(form.get("server_id"))) {
            return fail("角色数据不完整");
        }
        return ok(object("game_uid", form.get("game_uid"), "role_id", form.get("role_id"), "data_type", form.get("data_type")));
    }

    private static String online(Map<String, String> form) {
        return ok(object("game_uid", form.get("game_uid"), "time", String.valueOf(System.currentTimeMillis() / 1000)));
    }

    private static String notice(Map<String, String> form) {
        String content = NOTICES.get(form.get("game_id"));
        return ok(content == null ? "{}" : object("title", "公告", "content", content));
    }

    private static boolean inSession(Map<String, String> form) {
        Map<String, String> session = form.get("token") == null ? null : SESSIONS.get(form.get("token"));
        return session != null && session.get("game_id").equals(form.get("game_id"))
                && session.get("game_uid").equals(form.get("game_uid"))
                && session.get("channel_uid").equals(form.get("channel_uid"));
    }

    /**
     * The SDK's sign (STSSAggJsonUtils.reqDataMD5) over every field but the sign itself.
     */
    private static String sign(Map<String, String> form, String appKey) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> field : new TreeMap<>(form).entrySet()) {
            if (!field.getKey().equals("sign")) {
                text.append(field.getKey()).append('=').append(field.getValue()).append('&');
            }
        }
        return md5(text.append("key=").append(appKey).toString());
    }

    private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static String ok(String data) {
        return "{\"code\":1,\"msg\":\"ok\",\"data\":" + data + "}";
    }

    private static String fail(String msg) {
        return "{\"code\":0,\"msg\":" + quote(msg) + "}";
    }

    private static String object(String... keysAndValues) {
        StringBuilder json = new StringBuilder("{");
        for (int i = 0; i < keysAndValues.length; i += 2) {
            json.append(i == 0 ? "" : ",").append(quote(keysAndValues[i])).append(':').append(quote(keysAndValues[i + 1]));
        }
        return json.append('}').toString();
    }

    private static String quote(String text) {
        return "\"" + String.valueOf(text).replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    private static String md5(String text) {
        try {
            return ChannelServer.hex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
