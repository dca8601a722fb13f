package com.mobgi.ads.checker;

import com.mobgi.common.utils.LogUtil;
import com.mobgi.platform.splash.BaseSplashPlatform;

/**
 * Reports config errors and the cache states of the platforms to the integration checker.
 */
public class CheckPlugin {
    private static final String TAG = "MobgiAds_CheckPlugin";
    private static final CheckPlugin sInstance = new CheckPlugin();

    public static CheckPlugin get() {
        return sInstance;
    }

    public void reportConfigError(String state, int code, int adType) {
        LogUtil.w(TAG, "[type=" + adType + "] config " + state + " " + code);
    }

    public void reportCache(BaseSplashPlatform platform, String state) {
        reportCache(platform, state, "");
    }

    public void reportCache(BaseSplashPlatform platform, String state, String msg) {
        LogUtil.d(TAG, platform.getClass().getSimpleName() + " " + state + " " + msg);
    }
}
