// Stand-in for the AdUnion ad servers (config, statistics) and the third-party ad networks' downloads.
package standin;

class AdUnionRoutes {
    static void register() {
        StandInServer.route("/adunion/config", call ->
                call.file(StandInServer.data("adunion/" + call.param("appId") + ".json"), "application/json; charset=utf-8"));
        StandInServer.route("/adunion/stat", call -> {
            boolean known = call.param("event").matches("request|show|click") && !call.param("appId").isEmpty();
            call.reply(known ? 200 : 400, "text/plain", known ? "ok" : "unknown event");
        });
    }
}
