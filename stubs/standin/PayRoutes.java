// Stand-in for the 4399 pay and operate servers (paycon, orders, captcha, single-mark, online config, game update).
package standin;

class PayRoutes {
    static void register() {
    }
}
