/*
 * Maps a platform's name to an InitializeApi implementation and builds it by reflection, keeping
 * one instance per class name. createApi resolves the name through a fixed table of four entries.
 * getOrCreateApi returns the cached instance or creates and stores a new one, and instantiate
 * calls the class's no-argument constructor. Any failure is logged and turns into a null result.
 */
package com.elvatix.adunion.ads.init;

import com.elvatix.adunion.ads.init.api.InitializeApi;
import com.elvatix.adunion.ads.init.impl.Platform2Initializer;
import com.elvatix.adunion.ads.init.impl.Platform3Initializer;
import com.elvatix.adunion.ads.init.impl.Platform4Initializer;
import com.elvatix.adunion.ads.init.impl.Platform5Initializer;
import com.elvatix.adunion.core.model.PlatformData;
import com.elvatix.library.util.LogUtils;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * <pre>
 *     desc   : This used to initialize related SDK, using reflect method.
 * </pre>
 */
public class InitializeFactory {

    private static final String TAG = "InitializeFactory";
    /**
     * Keys are the same String objects held as values in classNames, so they stay strongly
     * reachable and their entries are not dropped by the weak map.
     */
    private static Map<String, InitializeApi> apiCache = new WeakHashMap();
    /**
     * Filled once in the static block; any name other than "2" to "5" has no entry.
     */
    private static Map<String, String> classNames = new HashMap();

    static {
        classNames.put("2", Platform2Initializer.class.getName());
        classNames.put("3", Platform3Initializer.class.getName());
        classNames.put("4", Platform4Initializer.class.getName());
        classNames.put("5", Platform5Initializer.class.getName());
    }

    private InitializeFactory() {
    }

    /**
     * The holder class is only initialised on the first call, so the single instance is created
     * lazily and once, by the JVM's class-initialisation rules.
     */
    public static InitializeFactory getInstance() {
        return InitializeFactory.InstanceHolder.INSTANCE;
    }

    public InitializeApi createApi(PlatformData data) {
        if (data == null) {
            return null;
        } else {
            InitializeApi result = null;
            try {
                // For an unknown name the class name is null, so Class.forName throws; the
                // exception is caught below and null is returned.
                result = this.getOrCreateApi(classNames.get(data.name));
                // Also logged when the instance came from the cache.
                LogUtils.i(TAG, "InitializeSDK instantiate success");
            } catch (Exception e) {
                LogUtils.e(TAG, "InitializeSDK instantiate failed," + e.getMessage());
            }
            return result;
        }
    }

    private InitializeApi getOrCreateApi(String className) throws Exception {
        InitializeApi result;
        if (apiCache.get(className) == null) {
            result = this.instantiate(className, InitializeApi.class);
            apiCache.put(className, result);
        } else {
            result = apiCache.get(className);
        }

        return result;
    }

    protected InitializeApi instantiate(String className, Class<InitializeApi> type) throws Exception {
        // asSubclass throws if the class does not implement InitializeApi, and setAccessible lets
        // a private constructor be used.
        Constructor<? extends InitializeApi> constructor = Class.forName(className).asSubclass(type).getDeclaredConstructor();
        constructor.setAccessible(true);

        return constructor.newInstance();
    }

    static class InstanceHolder {
        public static final InitializeFactory INSTANCE = new InitializeFactory();

        private InstanceHolder() {
        }
    }
}
