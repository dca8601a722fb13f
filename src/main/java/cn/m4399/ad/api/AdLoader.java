/*
 * Loads one ad for a prototype through a preloader and reports to the listener. build creates that
 * preloader and stop clears it, so build has to run before load or stop; the false flag goes to
 * the preloader unchanged.
 */
package cn.m4399.ad.api;

import cn.m4399.ad.model.material.AdPreloader;

public class AdLoader {
    public interface Listener {
        void onAdLoadFailed(String errMsg);

        void onAdLoaded(Advert ad);
    }

    private AdPrototype prototype;
    private Listener listener;
    private AdPreloader preloader;

    public AdLoader withPrototype(AdPrototype prototype) {
        this.prototype = prototype;
        return this;
    }

    public AdLoader withListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    public AdLoader build() {
        preloader = new AdPreloader();
        return this;
    }

    public void load() {
        preloader.loadAd(prototype, listener, false);
    }

    public void stop() {
        preloader.clear();
    }
}
