// Stand-in for the 4399 pay and operate servers (paycon, orders, captcha, single-mark, online config, game update).
package standin;

import org.json.JSONObject;

import java.io.IOException;
import java.nio.file.Files;

class PayRoutes {
    /** Set by a test through /admin/pay/paycon?down=1: the paycon endpoint then fails as a server that is down. */
    private static volatile boolean payconDown;

    static void register() {
        StandInServer.route("/openapi/game-config.html", PayRoutes::gameConfig);
        StandInServer.route("/pay/sdk_pay_notify.php", call -> {
            if (call.param("ac").equals("paycon")) {
                paycon(call);
            } else {
                call.reply(404, "text/plain", "no ac " + call.param("ac"));
            }
        });
        StandInServer.route("/pay/ico.png", call -> call.file(StandInServer.data("pay/ico.png"), "image/png"));
        StandInServer.route("/admin/pay/paycon", call -> {
            payconDown = call.param("down").equals("1");
            call.reply(200, "text/plain", "paycon down: " + payconDown);
        });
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
}
