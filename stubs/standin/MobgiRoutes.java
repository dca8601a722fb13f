// Stand-in for the Mobgi ad servers (config, ADX ads, reports, UDID).
package standin;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;
import java.util.zip.CRC32;

class MobgiRoutes {
    private static volatile boolean down;
    private static volatile long slow;
    private static volatile String broken = "";

    static void register() {
        StandInServer.route("/admin/mobgi/down", call -> {
            down = "1".equals(call.param("on"));
            call.reply(200, "text/plain", "down=" + down);
        });
        StandInServer.route("/config/v1/aggregation", MobgiRoutes::config);
        StandInServer.route("/adx/v1/ads", MobgiRoutes::ads);
        for (String path : new String[]{"/stat/v1/report", "/adx/v1/report", "/udid/v1/update", "/dsp/track"}) {
            StandInServer.route(path, call -> call.json("{\"ret\":0,\"msg\":\"ok\"}"));
        }
        StandInServer.route("/landing.html", call -> call.reply(200, "text/html; charset=utf-8",
                "<html><body><h3>RollBall</h3></body></html>"));

        // banner, fixed native and feed: a test may make the config answer late
        StandInServer.route("/admin/mobgi/slow", call -> {
            slow = Long.parseLong(call.param("ms"));
            call.reply(200, "text/plain", "slow=" + slow);
        });
        registerCreatives();
    }

    // the creatives of the ADX ads (images, video, end card, template, APK); a test may make one of them fail
    private static void registerCreatives() {
        StandInServer.route("/admin/mobgi/broken", call -> {
            broken = call.param("file");
            call.reply(200, "text/plain", "broken=" + broken);
        });
        String[][] files = {{"splash.png", "image/png"}, {"plaque.png", "image/png"}, {"adx-video.mp4", "video/mp4"},
                {"adx-endcard.zip", "application/zip"}, {"ys-template.zip", "application/zip"},
                {"ballgame.apk", "application/vnd.android.package-archive"}};
        for (String[] file : files) {
            StandInServer.route("/creative/" + file[0], call -> {
                if (file[0].equals(broken)) {
                    call.reply(404, "text/plain", "broken");
                } else {
                    call.file(StandInServer.data("mobgi/" + file[0]), file[1]);
                }
            });
        }
    }

    private static String read(String name) throws IOException {
        return new String(Files.readAllBytes(StandInServer.data("mobgi/" + name).toPath()), StandardCharsets.UTF_8);
    }

    private static void config(StandInServer.Call call) throws Exception {
        Thread.sleep(slow);
        if (down) {
            call.reply(503, "text/plain", "down");
            return;
        }
        Properties apps = new Properties();
        try (InputStream in = new FileInputStream(StandInServer.data("mobgi/apps.properties"))) {
            apps.load(in);
        }
        String state = apps.getProperty(call.param("appKey"), "");
        if (state.equals("closed")) {
            call.json("{\"ret\":3002,\"msg\":\"App state is closed.\"}");
        } else if (!state.equals("open") || !StandInServer.data("mobgi/config-" + call.param("adType") + ".json").isFile()) {
            call.json("{\"ret\":3001,\"msg\":\"No such app or AD type.\"}");
        } else {
            String data = read("config-" + call.param("adType") + ".json");
            CRC32 configId = new CRC32();
            configId.update(data.getBytes(StandardCharsets.UTF_8));
            call.json("{\"ret\":0,\"msg\":\"ok\",\"configId\":\"" + Long.toHexString(configId.getValue()) + "\",\"data\":" + data + "}");
        }
    }

    private static void ads(StandInServer.Call call) throws IOException {
        if (down) {
            call.reply(503, "text/plain", "down");
            return;
        }
        String blockId = call.param("blockId");
        String ads = blockId.isEmpty() || !StandInServer.data("mobgi/adx-" + call.param("adType") + ".json").isFile()
                ? "{\"adInfo\":[]}" : read("adx-" + call.param("adType") + ".json").replace("{blockId}", blockId);
        call.json("{\"ret\":0,\"msg\":\"ok\",\"data\":" + ads + "}");
    }
}
