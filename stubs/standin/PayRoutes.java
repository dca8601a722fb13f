// Stand-in for the 4399 pay and operate servers (paycon, orders, captcha, single-mark, online config, game update, data collection).
package standin;

import io.sigpipe.jbsdiff.Diff;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;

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
        registerOperate();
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
}
