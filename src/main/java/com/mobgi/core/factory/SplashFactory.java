/*
 * Builds splash platforms by name.
 */
package com.mobgi.core.factory;

import com.mobgi.platform.splash.BaseSplashPlatform;
import com.mobgi.platform.splash.MobgiSplash;

public class SplashFactory {
    private static final SplashFactory sInstance = new SplashFactory();

    public static SplashFactory getInstance() {
        return sInstance;
    }

    /**
     * Returns a new instance for only one platform name, and null for any other name, including
     * null.
     */
    public BaseSplashPlatform createPlatform(String name, String appKey, String appSecret, String thirdBlockId) {
        if ("Mobgi".equals(name)) {
            return new MobgiSplash();
        }
        return null;
    }
}
