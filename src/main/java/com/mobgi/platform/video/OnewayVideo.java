/*
 * preload marks the status as loading, reports "03" and initialises the SDK controller with the
 * app key and a callback built from this object. show plays the rewarded ad for the activity and
 * reports "14". The rewarded-ad listener is built with this object when the platform is created.
 */
package com.mobgi.platform.video;

import android.app.Activity;

import com.mobgi.listener.VideoEventListener;
import com.mobgi.platform.thirdparty.OnewayController;

import mobi.oneway.sdk.OWRewardedAd;
import mobi.oneway.sdk.OWRewardedAdListener;
import unnamed.OnewayVideoAdListener;
import unnamed.OnewayVideoInitCallback;

/**
 * The Oneway rewarded video platform ("Oneway"): the config's app key is the publish id.
 */
public class OnewayVideo extends BaseVideoPlatform {
    public static final String TAG = "MobgiAds_OnewayVideo";

    public OWRewardedAdListener mRewardedAdListener = new OnewayVideoAdListener(this);

    public OnewayVideo() {
        super("Oneway");
    }

    @Override
    public void preload(Activity activity, String appKey, String appSecret, String thirdBlockId, String ourBlockId,
            VideoEventListener listener) {
        mOurBlockId = ourBlockId;
        mVideoEventListener = listener;
        mStatusCode = 1;
        reportEvent("03");
        OnewayController.get().init(activity, appKey, new OnewayVideoInitCallback(this));
    }

    @Override
    public void show(Activity activity, String ourBlockId) {
        // Shown through a static SDK call, so no ad object is held here.
        OWRewardedAd.show(activity);
        reportEvent("14");
    }
}
