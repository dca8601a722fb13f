// Stand-in for the 4399 pay and operate servers (paycon, orders, captcha, single-mark, online config, game update).
package standin;

import org.json.JSONObject;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

class PayRoutes {
    /** Set by a test through /admin/pay/paycon?down=1: the paycon endpoint then fails as a server that is down. */
    private static volatile boolean payconDown;

    static void register() {
        StandInServer.route("/openapi/game-config.html", PayRoutes::gameConfig);
        StandInServer.route("/pay/sdk_pay_notify.php", call -> {
            if (call.param("ac").equals("paycon")) {
                paycon(call);
            } else {
                orders(call);
            }
        });
        StandInServer.route("/pay/ico.png", call -> call.file(StandInServer.data("pay/ico.png"), "image/png"));
        StandInServer.route("/admin/pay/paycon", call -> {
            payconDown = call.param("down").equals("1");
            call.reply(200, "text/plain", "paycon down: " + payconDown);
        });
        registerOrders();
    }

    private static JSONObject data(String name) throws IOException {
        try {
            return new JSONObject(new String(Files.readAllBytes(StandInServer.data(name).toPath()), "UTF-8"));
        } catch (org.json.JSONException e) {
            throw new IOException(e);
        }
    }

    /** The game's online config, for a request that describes its device. */
    private static void gameConfig(StandInServer.Call call) throws IOException {
        if (call.param("device").isEmpty()) {
            call.json("{\"code\":\"101\",\"message\":\"device required\"}");
            return;
        }
        call.json("{\"code\":\"100\",\"result\":" + data("pay/game-config.json") + "}");
    }

    /** The pay config (channels by pay id) of a game union. */
    private static void paycon(StandInServer.Call call) throws IOException {
        JSONObject game = data("pay/paycon.json").optJSONObject(call.param("game_union"));
        if (payconDown) {
            call.reply(503, "text/plain", "service unavailable");
        } else if (game == null) {
            call.reply(404, "text/plain", "unknown game union " + call.param("game_union"));
        } else {
            call.json(game.toString());
        }
    }

    // Orders of the 4399 pay channels: order, captcha, check-captcha, pay pages, display, offcall and single-mark.
    // Every order stays unpaid until a test marks it paid through /admin/pay/paid.
    private static class Order {
        String porder, payId, money, mark, extra, gamekey;
        boolean card;
        volatile boolean paid;
    }

    private static final Map<String, Order> orders = new ConcurrentHashMap<>();
    private static final Map<String, List<Long>> recentOrders = new ConcurrentHashMap<>();
    private static final Map<String, String> captchas = new ConcurrentHashMap<>();
    private static final AtomicInteger serial = new AtomicInteger();
    private static volatile String lastCaptcha = "";

    private static void registerOrders() {
        StandInServer.route("/pay/sdk_pay_page.php", PayRoutes::payPage);
        StandInServer.route("/openapi/pay-singleMark.html", PayRoutes::singleMark);
        StandInServer.route("/help/article-pay", call -> call.reply(200, "text/html; charset=utf-8",
                "<html><body><h3>充值帮助</h3><p>充值未到账请在我的订单中刷新,或拨打客服电话。</p></body></html>"));
        StandInServer.route("/admin/pay/paid", call -> {
            Order order = orders.get(call.param("porder"));
            if (order != null) order.paid = true;
            call.reply(200, "text/plain", "paid: " + (order != null));
        });
        StandInServer.route("/admin/pay/captcha", call -> call.reply(200, "text/plain", lastCaptcha));
        StandInServer.route("/admin/pay/reset", call -> {
            orders.clear();
            recentOrders.clear();
            captchas.clear();
            call.reply(200, "text/plain", "ok");
        });
    }

    private static void orders(StandInServer.Call call) throws IOException {
        switch (call.param("ac")) {
            case "order": order(call); break;
            case "captcha": captcha(call); break;
            case "checkcap": checkCaptcha(call); break;
            case "display": display(call); break;
            case "offcall": offcall(call); break;
            default: call.reply(404, "text/plain", "no ac " + call.param("ac"));
        }
    }

    private static String uidOf(String device) {
        return String.valueOf(Math.abs(device.hashCode()) % 100000000 + 10000000);
    }

    private static String encode(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    /** An order of a channel of the game union; a device's fifth order within a minute needs a captcha first. */
    private static void order(StandInServer.Call call) throws IOException {
        JSONObject game = data("pay/paycon.json").optJSONObject(call.param("game_union"));
        JSONObject channel = game == null ? null : game.optJSONObject("pay_config").optJSONObject(call.param("pay_id"));
        String uid = uidOf(call.param("device"));
        List<Long> recent = recentOrders.computeIfAbsent(uid, k -> new ArrayList<>());
        long now = System.currentTimeMillis();
        int count;
        synchronized (recent) {
            recent.removeIf(time -> time < now - 60_000);
            recent.add(now);
            count = recent.size();
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        if (channel == null) {
            answer.put("stat", "error");
            answer.put("msg", "不支持的支付方式");
        } else if (orders.values().stream().anyMatch(o -> o.paid && o.mark.equals(call.param("mark")))) {
            answer.put("stat", "mark_repeat");
            answer.put("msg", "订单号已支付");
        } else if (count > 4) {
            answer.put("stat", "request_unusual");
            answer.put("msg", "请求过于频繁,请输入验证码");
        } else {
            Order order = new Order();
            order.porder = new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date(now))
                    + String.format("%06d", serial.incrementAndGet());
            order.payId = call.param("pay_id");
            order.money = call.param("money");
            order.mark = call.param("mark");
            order.extra = call.param("extra");
            order.gamekey = call.param("gamekey");
            order.card = !call.param("kastr").isEmpty();
            orders.put(order.porder, order);
            answer.put("stat", "success");
            answer.put("uid", uid);
            answer.put("order", order.porder);
            String page = "https://pay.example/pay/sdk_pay_page.php?order=" + order.porder + "&pay_id=" + order.payId;
            if (call.param("mode").equals("url")) {
                answer.put("url", page);
            } else if (order.payId.equals("69")) {
                String params = "partner=\"2088000000000000\"&out_trade_no=\"" + order.porder + "\"&subject=\""
                        + call.param("subject") + "\"&body=\"" + call.param("body") + "\"&total_fee=\"" + order.money + "\"";
                answer.put("params", params);
                answer.put("sign", encode(params));
            } else if (order.payId.equals("78")) {
                answer.put("url", "mqqapi://wallet/pay?order=" + order.porder + "&money=" + order.money);
            } else if (order.payId.equals("77")) {
                answer.put("url", page);
            } else {
                answer.put("phone_num", channel.optString("phone"));
                answer.put("order_msg", "4399#" + order.porder);
            }
        }
        call.json(new JSONObject(answer).toString());
    }

    /** The page of an order: WeChat's hands over to the app, a card's is checked at once, the others link back to the game. */
    private static void payPage(StandInServer.Call call) throws IOException {
        Order order = orders.get(call.param("order"));
        if (order == null) {
            call.reply(404, "text/html; charset=utf-8", "<html><body>订单不存在</body></html>");
            return;
        }
        String link = "https://pay.example/pay/sdk_pay_notify.php?ac=display&porder=" + order.porder;
        if (order.payId.equals("77")) {
            link = "weixin://wap/pay?prepayid=" + order.porder;
        } else if (!order.paid) {
            link += order.card ? "&msg=card" : "&msg=unpaid";
        }
        call.reply(200, "text/html; charset=utf-8", "<html><body><p>订单 " + order.porder + ", " + order.money
                + " 元</p><a href=\"" + link + "\">返回游戏</a></body></html>");
    }

    /** The state of an order: upstat 1 once it is paid. */
    private static void display(StandInServer.Call call) throws IOException {
        Order order = orders.get(call.param("porder"));
        Map<String, Object> answer = new LinkedHashMap<>();
        if (order == null) {
            answer.put("stat", "error");
            answer.put("msg", "订单不存在");
        } else {
            answer.put("stat", "success");
            answer.put("upstat", order.paid ? 1 : 0);
            answer.put("order_stat", order.paid ? "1" : "0");
            if (!call.param("msg").isEmpty() && !order.paid) answer.put("msg", order.card ? "充值卡卡号或密码无效" : "订单未支付");
        }
        call.json(new JSONObject(answer).toString());
    }

    /** The paid state of an order signed porder|mark, or (mode=checkmark) the game's receipt of it. */
    private static void offcall(StandInServer.Call call) throws IOException {
        String[] sign = new String(Base64.getDecoder().decode(call.param("sign")), StandardCharsets.UTF_8).split("\\|", -1);
        Order order = null;
        for (Order o : orders.values()) {
            if (sign.length == 2 && o.mark.equals(sign[1]) && (call.param("mode").equals("checkmark") || o.porder.equals(sign[0]))) order = o;
        }
        if (order == null) {
            call.json("{\"stat\":\"fail\",\"msg\":\"sign invalid\"}");
        } else {
            call.json("{\"stat\":\"success\",\"sign\":\"" + encode(sign[0] + "|" + order.mark + "|" + (order.paid ? 1 : 0)) + "\"}");
        }
    }

    /** A captcha image of four digits for the caller's session. */
    private static void captcha(StandInServer.Call call) throws IOException {
        String session = session(call);
        if (session == null) {
            session = Long.toHexString(Double.doubleToLongBits(Math.random()));
            call.exchange.getResponseHeaders().add("Set-Cookie", "PAYSESSID=" + session + "; Path=/");
        }
        String code = String.valueOf(1000 + new java.util.Random().nextInt(9000));
        captchas.put(session, code);
        lastCaptcha = code;
        BufferedImage image = new BufferedImage(80, 30, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.drawString(code, 20, 20);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        call.reply(200, "image/png", png.toByteArray());
    }

    private static String session(StandInServer.Call call) {
        String cookie = call.exchange.getRequestHeaders().getFirst("Cookie");
        return cookie == null || !cookie.contains("PAYSESSID=") ? null : cookie.replaceAll(".*PAYSESSID=([^;]*).*", "$1");
    }

    /** The session's captcha typed right lets the uid order again. */
    private static void checkCaptcha(StandInServer.Call call) throws IOException {
        String session = session(call);
        if (session != null && call.param("captcha").equals(captchas.get(session))) {
            captchas.remove(session);
            recentOrders.remove(call.param("uid"));
            call.json("{\"stat\":\"success\"}");
        } else {
            call.json("{\"stat\":\"fail\",\"msg\":\"验证码错误\"}");
        }
    }

    /** A game's one-time product (extra) may be bought once: 32 once an order of it is paid, 33 once its mark is. */
    private static void singleMark(StandInServer.Call call) throws IOException {
        String mark = call.param("mark"), extra = call.param("extra"), gamekey = call.param("gamekey");
        String sign;
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest((mark + extra + call.param("time") + gamekey)
                    .getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
            sign = hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
        if (!sign.equals(call.param("sign"))) {
            call.json("{\"code\":31,\"message\":\"签名错误\"}");
        } else if (orders.values().stream().anyMatch(o -> o.paid && gamekey.equals(o.gamekey) && extra.equals(o.extra))) {
            call.json("{\"code\":32,\"message\":\"该商品只能购买一次,已购买\"}");
        } else if (orders.values().stream().anyMatch(o -> o.paid && mark.equals(o.mark))) {
            call.json("{\"code\":33,\"message\":\"该订单已支付\"}");
        } else {
            call.json("{\"code\":100,\"message\":\"ok\"}");
        }
    }
}
