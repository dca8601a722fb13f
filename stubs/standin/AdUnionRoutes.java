// Stand-in for the AdUnion ad servers (config, statistics) and the third-party ad networks' downloads.
package standin;

class AdUnionRoutes {
    static void register() {
    }
}
