// Stand-in for the 4399 ad server (ad material, video, APK, tracking).
package standin;

class M4399AdRoutes {
    static void register() {
    }
}
