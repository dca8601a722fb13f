// Stand-in for the vigame servers (privacy page, exchange codes, promotion list, statistics, update).
package standin;

class VigameRoutes {
    static void register() {
        StandInServer.route("/pro/statement.html", call -> call.reply(200, "text/html; charset=utf-8",
                "<html><body><h3>隐私政策</h3><p>company " + call.param("t") + "</p></body></html>"));
    }
}
