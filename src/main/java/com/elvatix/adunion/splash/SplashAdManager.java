/*
 * Singleton entry point for splash ads that looks up the position meta for an id, caches one
 * SplashAdLoader per id and passes the activity, container and listener to it; onDestroy removes
 * that id's loader and listener.
 */
package com.elvatix.adunion.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.elvatix.adunion.ads.base.AdManager;
import com.elvatix.adunion.core.data.PlatformDataManager;
import com.elvatix.adunion.core.model.AdPositionMeta;
import com.elvatix.adunion.listener.OnAuSplashAdListener;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 开屏广告入口的适配管理类
 */
public class SplashAdManager extends AdManager {
    private Map<String, SplashAdLoader> loaders = new ConcurrentHashMap<>();
    private Map<String, OnAuSplashAdListener> listeners = new HashMap<>();

    /**
     * Private, so getInstance is the way to obtain the manager; the Holder class creates it once,
     * on first use, under the JVM's class-initialisation guarantee.
     */
    private SplashAdManager() {
    }

    public void loadSplashAd(final Activity activity, final ViewGroup container, final String posId, final
    OnAuSplashAdListener listener) {
        // Kept even when the meta lookup below fails, and that failure goes straight to the
        // listener on the caller's thread.
        listeners.put(posId, listener);
        AdPositionMeta meta = PlatformDataManager.getAdPositionMeta("2", posId);
        if (meta == null) {
            listener.onSplashLoadFailed("Can not load ad,please check the posId is correct");
            return;
        }

        // One loader is cached per position id
        SplashAdLoader loader = loaders.get(posId);
        if (loader == null) {
            loader = new SplashAdLoader(meta);
            loaders.put(posId, loader);
        }
        if (loader != null) {
            loader.loadSplash(activity, container, listeners.get(posId));
        }
    }

    @Override
    public void onDestroy(String posId) {
        // Needed because ConcurrentHashMap.remove throws on a null key.
        if (posId == null) {
            return;
        }
        if (loaders != null) {
            loaders.remove(posId);
        }
        if (listeners != null) {
            listeners.remove(posId);
        }
    }

    public static SplashAdManager getInstance() {
        return Holder.INSTANCE;
    }

    static class Holder {
        private static final SplashAdManager INSTANCE = new SplashAdManager();

        private Holder() {
        }
    }
}
