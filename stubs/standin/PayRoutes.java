// Stand-in for the 4399 pay and operate servers (paycon, orders, captcha, single-mark, online config, game update, data collection).
package standin;

import io.sigpipe.jbsdiff.Diff;

import org.json.JSONObject;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

class PayRoutes {
    /** Set by a test through /admin/pay/paycon: down=1 fails the paycon endpoint as a server that is down, empty=1 answers an empty pay config. */
    private static volatile boolean payconDown, payconEmpty;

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
            payconEmpty = call.param("empty").equals("1");
            call.reply(200, "text/plain", "paycon down: " + payconDown + ", empty: " + payconEmpty);
        });
        registerOperate();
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
        JSONObject config = data("pay/game-config.json");
        try {
            config.put("is_autoupdate", autoUpdate ? "1" : config.optString("is_autoupdate"));
        } catch (org.json.JSONException e) {
            throw new IOException(e);
        }
        call.json("{\"code\":\"100\",\"result\":" + config + "}");
    }

    /** The pay config (channels by pay id) of a game union. */
    private static void paycon(StandInServer.Call call) throws IOException {
        JSONObject game = data("pay/paycon.json").optJSONObject(call.param("game_union"));
        if (payconDown) {
            call.reply(503, "text/plain", "service unavailable");
        } else if (game == null) {
            call.reply(404, "text/plain", "unknown game union " + call.param("game_union"));
        } else if (payconEmpty) {
            call.json("{\"version\":\"" + game.optString("version") + "\",\"pay_config\":\"\"}");
        } else {
            call.json(game.toString());
        }
    }

    // 4399 operate: game update (check, apk and patch downloads) and data collection.

    /** Set by a test through /admin/operate/upgrade: auto-update on in the online config, no patches published, downloads failing. */
    private static volatile boolean autoUpdate, noPatches, downloadsDown;

    static void registerOperate() {
        StandInServer.route("/openapi/game-upgrade.html", PayRoutes::upgrade);
        StandInServer.route("/upgrade/apk", call -> download(call, apk(call.param("version"))));
        StandInServer.route("/upgrade/patch", call -> download(call, patch(call.param("from"), call.param("version"))));
        StandInServer.route("/openapi/data-collect.html", call -> call.json(call.param("action").isEmpty() || call.param("device").isEmpty()
                ? "{\"code\":\"101\",\"message\":\"action and device required\"}" : "{\"code\":\"100\"}"));
        StandInServer.route("/admin/operate/upgrade", call -> {
            autoUpdate = call.param("auto").equals("1");
            noPatches = call.param("patch").equals("0");
            downloadsDown = call.param("down").equals("1");
            call.reply(200, "text/plain", "auto " + autoUpdate + ", no patches " + noPatches + ", downloads down " + downloadsDown);
        });
    }

    /** The published apks: rollball-<version code>.apk, made by the build (version 1 is the one the build installs). */
    private static byte[] apk(String version) throws IOException {
        File file = new File(System.getProperty("standin.apks", "app/target/standin-apks"), "rollball-" + version + ".apk");
        return file.isFile() ? Files.readAllBytes(file.toPath()) : null;
    }

    private static String md5(byte[] bytes) throws IOException {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    /** A bsdiff patch from the published apk with the given md5 to the given version, or null when none has that md5. */
    private static byte[] patch(String fromMd5, String version) throws IOException {
        byte[] target = apk(version);
        File[] published = new File(System.getProperty("standin.apks", "app/target/standin-apks")).listFiles();
        for (File file : published == null || target == null || noPatches ? new File[0] : published) {
            byte[] old = Files.readAllBytes(file.toPath());
            if (md5(old).equals(fromMd5) && !Arrays.equals(old, target)) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                try {
                    Diff.diff(old, target, out);
                } catch (Exception e) {
                    throw new IOException(e);
                }
                return out.toByteArray();
            }
        }
        return null;
    }

    /** The newest version for a game at an older version code: its apk and, from the installed apk's md5, a patch. */
    private static void upgrade(StandInServer.Call call) throws IOException {
        JSONObject latest = data("operate/upgrade.json");
        String version = latest.optString("version_code");
        byte[] apk = apk(version);
        if (call.param("version_code").isEmpty() || apk == null) {
            call.json("{\"code\":\"102\",\"message\":\"version_code required\"}");
            return;
        }
        if (Integer.parseInt(call.param("version_code")) >= latest.optInt("version_code")) {
            call.json("{\"code\":\"101\",\"message\":\"已是最新版本\"}");
            return;
        }
        byte[] patch = patch(call.param("md5"), version);
        try {
            latest.put("apk_url", "https://" + call.host + "/upgrade/apk?version=" + version);
            latest.put("apk_md5", md5(apk));
            latest.put("apk_size", apk.length);
            if (patch != null) {
                latest.put("patch_url", "https://" + call.host + "/upgrade/patch?version=" + version + "&from=" + call.param("md5"));
                latest.put("patch_md5", md5(patch));
                latest.put("patch_size", patch.length);
            }
        } catch (org.json.JSONException e) {
            throw new IOException(e);
        }
        call.json("{\"code\":\"100\",\"result\":" + latest + "}");
    }

    /** Serves a file from the byte asked for in a Range header (206), or all of it (200); past its end 416. */
    private static void download(StandInServer.Call call, byte[] bytes) throws IOException {
        String range = call.exchange.getRequestHeaders().getFirst("Range");
        int from = range == null ? 0 : Integer.parseInt(range.replaceAll("bytes=(\\d+)-.*", "$1"));
        if (bytes == null) {
            call.reply(404, "text/plain", "no such file");
        } else if (downloadsDown) {
            call.reply(503, "text/plain", "service unavailable");
        } else if (from >= bytes.length) {
            call.reply(416, "text/plain", new byte[0]);
        } else {
            if (from > 0) {
                call.exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (bytes.length - 1) + "/" + bytes.length);
            }
            call.reply(from > 0 ? 206 : 200, "application/vnd.android.package-archive", Arrays.copyOfRange(bytes, from, bytes.length));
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
