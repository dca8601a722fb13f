/*
 * Maps an ad position's platform name to a native ad adapter class name and has the inherited
 * instantiate method build it, keyed by the position's union key. The single instance sits in a
 * nested holder class and is created when getInstance is first called.
 */
package com.elvatix.adunion.nativead;

import com.elvatix.adunion.ads.base.AdApiFactory;
import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.ads.nativead.api.NativeAdApi;
import com.elvatix.adunion.ads.nativead.listener.QqNativeAdapter;
import com.elvatix.library.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 原生广告的Api工厂类
 */

public class NativeApiFactory extends AdApiFactory<NativeAdApi> {
    private static final String TAG = "b";
    private static Map<String, String> classNames = new HashMap<>();

    static {
        // Only platform name "1" is mapped, so any other name gives a null class name from the
        // lookup.
        classNames.put("1", QqNativeAdapter.class.getName());
    }

    private NativeApiFactory() {
    }

    public static NativeApiFactory getInstance() {
        return NativeApiFactory.Holder.INSTANCE;
    }

    @Override
    public NativeAdApi createApi(AdPosition position) {
        NativeAdApi api = null;
        try {
            String className = classNames.get(position.platformName);
            api = instantiate(position.getUnionKey(), className, NativeAdApi.class);
            LogUtils.i(TAG, "native ad instantiate success");
        } catch (Exception e) {
            // Failures are logged and not rethrown, so createApi never throws from this block.
            LogUtils.e(TAG, "native ad instantiate failed," + e.getMessage());
        }
        // This is null when instantiation threw, so callers must check it before use.
        return api;
    }

    static class Holder {
        public static final NativeApiFactory INSTANCE = new NativeApiFactory();

        private Holder() {
        }
    }
}
