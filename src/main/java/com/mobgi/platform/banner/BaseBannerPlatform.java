/*
 * Base for a banner ad platform bound to one app key and one third-party block id; subclasses load
 * an ad into the given banner view and report through the listener.
 */
package com.mobgi.platform.banner;

import android.app.Activity;

import com.mobgi.MobgiBannerAd;
import com.mobgi.core.banner.BaseBannerView;

public abstract class BaseBannerPlatform {
    protected final String mAppKey;
    protected final String mThirdBlockId;

    public BaseBannerPlatform(String appKey, String thirdBlockId) {
        mAppKey = appKey;
        mThirdBlockId = thirdBlockId;
    }

    /**
     * Joins with an underscore, so key "k" and block "42" give "k_42".
     */
    public static String generateId(String appKey, String blockId) {
        return appKey + "_" + blockId;
    }

    public String getId() {
        return generateId(mAppKey, mThirdBlockId);
    }

    public abstract void load(Activity activity, String adId, BaseBannerView bannerView, MobgiBannerAd.AdLoadListener listener);
}
