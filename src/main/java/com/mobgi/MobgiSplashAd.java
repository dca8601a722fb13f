package com.mobgi;

import android.app.Activity;
import android.view.ViewGroup;

public class MobgiSplashAd {
    public MobgiSplashAd(Activity activity, ViewGroup container, String blockId, IMobgiAdsListener listener) {
        listener.onAdsFailure(blockId, MobgiAdsError.INTERNAL_ERROR, "The splash AD is not available.");
    }
}
