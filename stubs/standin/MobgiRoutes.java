// Stand-in for the Mobgi ad servers (config, ADX ads, reports, UDID).
package standin;

class MobgiRoutes {
    static void register() {
    }
}
