/*
 * preload stores the block and listener and posts an init runnable to the UI thread with the app
 * key, secret and unit id. initAd creates the SDK video handler for a unit and attaches a listener
 * built from this object. show plays through that handler and reports "14".
 */
package com.mobgi.platform.video;

import android.app.Activity;

import com.mintegral.msdk.out.MTGRewardVideoHandler;
import com.mobgi.listener.VideoEventListener;

import unnamed.MintegralVideoInitRunnable;
import unnamed.MintegralVideoListener;

/**
 * The Mintegral rewarded video platform ("Mobvista"): the app id and key are the config's app key and secret.
 */
public class MintegralVideo extends BaseVideoPlatform {
    public static final String TAG = "MobgiAds_MintegralVideo";

    public MTGRewardVideoHandler mRewardVideoHandler;

    public MintegralVideo() {
        super("Mobvista");
    }

    @Override
    public void preload(Activity activity, String appKey, String appSecret, String thirdBlockId, String ourBlockId,
            VideoEventListener listener) {
        mOurBlockId = ourBlockId;
        mVideoEventListener = listener;
        activity.runOnUiThread(new MintegralVideoInitRunnable(this, appKey, appSecret, activity, thirdBlockId));
    }

    public void initAd(Activity activity, String unitId) {
        mRewardVideoHandler = new MTGRewardVideoHandler(activity, unitId);
        mRewardVideoHandler.setRewardVideoListener(new MintegralVideoListener(this));
    }

    @Override
    public void show(Activity activity, String ourBlockId) {
        // initAd must have run first, or the handler is null.
        mRewardVideoHandler.show("1");
        reportEvent("14");
    }
}
