/*
 * Chooses a splash ad adapter class by the position's platform name and builds it through the
 * inherited instantiate method, keyed by the position's union key. Exceptions are logged rather
 * than rethrown, and the single instance is created lazily through the nested holder.
 */
package com.elvatix.adunion.splash;

import com.elvatix.adunion.ads.base.AdApiFactory;
import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.splash.SplashAdApi;
import com.elvatix.adunion.splash.provider.MobgiSplashAdapter;
import com.elvatix.adunion.splash.provider.QqSplashAdapter;
import com.elvatix.adunion.splash.provider.TtSplashAdapter;
import com.elvatix.library.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 开屏广告的Api工厂类
 */

public class SplashApiFactory extends AdApiFactory<SplashAdApi> {
    private static final String TAG = "b";
    private static Map<String, String> classNames = new HashMap<>();

    static {
        classNames.put("1", QqSplashAdapter.class.getName());
        classNames.put("2", MobgiSplashAdapter.class.getName());
        classNames.put("5", TtSplashAdapter.class.getName());
    }

    private SplashApiFactory() {
    }

    public static SplashApiFactory getInstance() {
        return Holder.INSTANCE;
    }

    @Override
    public SplashAdApi createApi(AdPosition position) {
        SplashAdApi api = null;
        try {
            String className = classNames.get(position.platformName);
            api = instantiate(position.getUnionKey(), className, SplashAdApi.class);
            LogUtils.i(TAG, "splash ad instantiate success");
        } catch (Exception e) {
            LogUtils.e(TAG, "splash ad instantiate failed," + e.getMessage());
        }
        // This stays null if the lookup or instantiation threw, so callers must check it before
        // use.
        return api;
    }

    /**
     * The JVM loads this holder only on first access, which makes creation of the instance lazy
     * and thread-safe without locking.
     */
    static class Holder {
        public static final SplashApiFactory INSTANCE = new SplashApiFactory();

        private Holder() {
        }
    }
}
