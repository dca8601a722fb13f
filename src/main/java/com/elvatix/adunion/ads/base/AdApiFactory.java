/*
 * Base for factories that build adapters by class name through reflection and keep each instance
 * in a map under its key.
 */
package com.elvatix.adunion.ads.base;

import com.elvatix.adunion.core.model.AdPosition;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

/**
 * <pre>
 *     desc   : creates the platform adapter of an ad position by reflection, one per position.
 * </pre>
 */
public abstract class AdApiFactory<T> {

    private final Map<String, T> apiCache = new HashMap<>();

    public abstract T createApi(AdPosition position);

    /**
     * Loads className, checks that it is a subtype of type and calls its no-argument constructor
     * even if private; any failure throws, and nothing is cached.
     */
    protected T instantiate(String key, String className, Class<T> type) throws Exception {
        T result = apiCache.get(key);
        if (result == null) {
            Constructor<? extends T> constructor = Class.forName(className).asSubclass(type).getDeclaredConstructor();
            constructor.setAccessible(true);
            result = constructor.newInstance();
            apiCache.put(key, result);
        }
        return result;
    }
}
