// Stand-in for the vigame servers (privacy page, web pages, exchange codes, promotion list, statistics, update).
package standin;

import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

/**
 * A code is valid when it matches the first comma field of a line in cdkeys.txt. Used codes are
 * remembered only in memory, so the same code answers state 2 until the process restarts.
 * checkUpdate offers update.json only when pkg matches and the sent version is below its
 * versionCode. A missing version makes parseInt throw, which dispatch turns into a 500.
 */
class VigameRoutes {
    private static final Set<String> usedCodes = new HashSet<>();
    /** Set by a test through /admin/vigame/apk: the update APK is sent whole whatever its Range, or cut off halfway. */
    private static volatile boolean ignoreRange, cutShort;

    static void register() {
        StandInServer.route("/pro/statement.html", call -> call.reply(200, "text/html; charset=utf-8",
                "<html><body><h3>隐私政策</h3><p>company " + call.param("t") + "</p></body></html>"));
        for (String page : new String[]{"activity", "notice", "rank"}) {
            StandInServer.route("/page/" + page + ".html", call -> call.file(StandInServer.data("vigame/" + page + ".html"), "text/html; charset=utf-8"));
        }
        StandInServer.route("/cdkey/use", VigameRoutes::useCode);
        StandInServer.route("/xyx/config", call -> call.file(StandInServer.data("vigame/xyx/" + call.param("pkg") + ".json"), "application/json"));
        StandInServer.route("/xyx/report", call -> call.reply(200, "text/plain", "ok"));
        StandInServer.route("/tj/event", call -> call.reply(200, "text/plain", "ok"));
        StandInServer.route("/update/check", VigameRoutes::checkUpdate);
        StandInServer.route("/update/rollball-2.apk", VigameRoutes::apk);
        StandInServer.route("/admin/vigame/apk", call -> {
            ignoreRange = call.param("range").equals("0");
            cutShort = call.param("cut").equals("1");
            call.reply(200, "text/plain", "ignore range " + ignoreRange + ", cut short " + cutShort);
        });
    }

    private static void apk(StandInServer.Call call) throws IOException {
        String type = "application/vnd.android.package-archive";
        byte[] bytes = Files.readAllBytes(StandInServer.data("vigame/rollball-2.apk").toPath());
        if (cutShort) {
            call.exchange.getResponseHeaders().set("Content-Type", type);
            call.exchange.sendResponseHeaders(200, bytes.length);
            call.exchange.getResponseBody().write(bytes, 0, bytes.length / 2);
        } else if (ignoreRange) {
            call.reply(200, type, bytes);
        } else {
            call.file(StandInServer.data("vigame/rollball-2.apk"), type);
        }
    }

    private static void checkUpdate(StandInServer.Call call) throws Exception {
        JSONObject latest = new JSONObject(new String(Files.readAllBytes(StandInServer.data("vigame/update.json").toPath()), StandardCharsets.UTF_8));
        if (!call.param("pkg").equals(latest.getString("pkg")) || Integer.parseInt(call.param("version")) >= latest.getInt("versionCode")) {
            call.json("{\"update\":false}");
            return;
        }
        call.json(latest.put("update", true).toString());
    }

    private static void useCode(StandInServer.Call call) throws IOException {
        String code = call.param("code");
        for (String line : Files.readAllLines(StandInServer.data("vigame/cdkeys.txt").toPath(), StandardCharsets.UTF_8)) {
            String[] fields = line.split(",", 2);
            if (!fields[0].equals(code)) continue;
            synchronized (usedCodes) {
                if (!usedCodes.add(code)) {
                    call.json("{\"state\":2,\"price\":0,\"message\":\"兑换码已使用\"}");
                    return;
                }
            }
            call.json("{\"state\":0,\"price\":" + fields[1] + ",\"message\":\"兑换成功\"}");
            return;
        }
        call.json("{\"state\":1,\"price\":0,\"message\":\"兑换码无效\"}");
    }
}
