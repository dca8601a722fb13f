// Stand-in for the 4399 ad server (ad material, video, APK, tracking).
package standin;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class M4399AdRoutes {
    private static final Pattern UNIT = Pattern.compile("\"adpKey\"\\s*:\\s*\"([A-Za-z0-9_-]*)\"");

    static void register() {
        // The material of the ad slot named in the request, from data/m4399ad/unit-<adpKey>.json.
        StandInServer.route("/v1/ad", call -> {
            Matcher unit = UNIT.matcher(call.body);
            File material = StandInServer.data("m4399ad/unit-" + (unit.find() ? unit.group(1) : "") + ".json");
            if (!material.isFile()) {
                call.json("{\"code\":404,\"message\":\"广告位暂无广告\"}");
            } else {
                call.json("{\"code\":200,\"message\":\"success\",\"data\":["
                        + new String(Files.readAllBytes(material.toPath()), StandardCharsets.UTF_8) + "]}");
            }
        });
        StandInServer.route("/m4399ad/track", call -> call.reply(200, "text/plain", "ok"));
        // Video, APK and images of the ads.
        File[] files = StandInServer.data("m4399ad").listFiles();
        for (File file : files == null ? new File[0] : files) {
            String name = file.getName();
            String type = name.endsWith(".mp4") ? "video/mp4" : name.endsWith(".png") ? "image/png"
                    : "application/vnd.android.package-archive";
            if (!name.endsWith(".json")) {
                StandInServer.route("/m4399ad/" + name, call -> call.file(file, type));
            }
        }
    }
}
