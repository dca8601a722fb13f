/*
 * Singleton entry point for native ads that looks up the position meta for an id, caches one
 * NativeAdLoader per id and passes the load to it; onDestroy drops the cached loader and listener
 * for that id.
 */
package com.elvatix.adunion.nativead;

import android.app.Activity;

import com.elvatix.adunion.ads.base.AdManager;
import com.elvatix.adunion.core.data.PlatformDataManager;
import com.elvatix.adunion.core.model.AdPositionMeta;
import com.elvatix.adunion.listener.AuNativeAdListener;
import com.elvatix.adunion.model.NativeAdSize;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Native广告入口的适配管理类
 */
public class NativeAdManager extends AdManager {
    private Map<String, NativeAdLoader> loaders = new ConcurrentHashMap<>();
    private Map<String, AuNativeAdListener> listeners = new HashMap<>();

    public void loadNativeAd(final Activity activity, final String posId, NativeAdSize adSize, AuNativeAdListener
            listener) {
        // Stored before the meta check, so it stays in the map even when the lookup fails; that
        // failure is delivered directly on the caller's thread, not through the proxy.
        listeners.put(posId, listener);
        AdPositionMeta meta = PlatformDataManager.getAdPositionMeta("4", posId);
        if (meta == null) {
            listener.onNativeAdError("Can not load ad,please check the posId is correct");
            return;
        }

        // One loader is cached per position id
        NativeAdLoader loader = loaders.get(posId);
        // A reused loader keeps the meta from its first creation. A null posId reaching this point
        // throws, since ConcurrentHashMap rejects null keys.
        if (loader == null) {
            loader = new NativeAdLoader(meta);
            loaders.put(posId, loader);
        }
        if (loader != null) {
            loader.loadNativeAd(activity, adSize, listeners.get(posId));
        }
    }

    @Override
    public void onDestroy(String posId) {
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

    public static NativeAdManager getInstance() {
        return Holder.INSTANCE;
    }

    static class Holder {
        private static final NativeAdManager INSTANCE = new NativeAdManager();

        private Holder() {
        }
    }
}
