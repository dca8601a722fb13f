/*
 * Binds banner requests to one Activity. It passes the AD id, that activity and the listener to
 * the shared BannerStrategy. The result comes back as a view, or as an error code and message.
 */
package com.mobgi;

import android.app.Activity;
import android.view.View;

import com.mobgi.core.banner.BannerStrategy;

public class MobgiBannerAd {
    public interface AdLoadListener {
        void onAdLoaded(String adId, View bannerView);

        void onAdLoadFailed(String adId, int errorCode, String errorMsg);
    }

    private final Activity mActivity;

    public MobgiBannerAd(Activity activity) {
        mActivity = activity;
    }

    public void loadAd(String adId, AdLoadListener listener) {
        BannerStrategy.get().loadAd(adId, mActivity, listener);
    }
}
