/*
 * preload marks the status as loading, reports "03", reads the app label as the app name, and
 * posts a load runnable to the UI thread with the app key and slot id. loadAd asks the ad manager
 * for a native loader and requests a rewarded video for the slot. The loaded ad takes this object
 * as its interaction listener. The status then turns ready once the video is cached, playing on
 * show, and failed on a load or play error. show clears the reward flag and posts a show runnable;
 * reward verification sets the flag that the close callback passes on.
 */
package com.mobgi.platform.video;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.mobgi.MobgiAdsError;
import com.mobgi.listener.VideoEventListener;

import unnamed.ToutiaoVideoLoadRunnable;
import unnamed.ToutiaoVideoShowRunnable;

/**
 * The Toutiao rewarded video platform ("Toutiao"): the config's app key is the app id.
 */
public class ToutiaoVideo extends BaseVideoPlatform implements TTAdNative.RewardVideoAdListener,
        TTRewardVideoAd.RewardAdInteractionListener {
    /**
     * loadAd calls this manager, so it must be set before then; nothing in this class assigns it.
     */
    public TTAdManager mTTAdManager;
    public String appName;
    public TTRewardVideoAd mTTRewardVideoAd;
    private boolean mRewarded;

    public ToutiaoVideo() {
        super("Toutiao");
    }

    @Override
    public void preload(Activity activity, String appKey, String appSecret, String thirdBlockId, String ourBlockId,
            VideoEventListener listener) {
        mOurBlockId = ourBlockId;
        mVideoEventListener = listener;
        mStatusCode = 1;
        reportEvent("03");
        appName = activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString();
        activity.runOnUiThread(new ToutiaoVideoLoadRunnable(this, appKey, activity, thirdBlockId));
    }

    public void loadAd(Activity activity, String slotId) {
        mTTAdManager.createAdNative(activity).loadRewardVideoAd(new AdSlot.Builder().setCodeId(slotId).build(), this);
    }

    @Override
    public void show(Activity activity, String ourBlockId) {
        // Cleared before the show is posted, so an earlier reward is not carried over.
        mRewarded = false;
        activity.runOnUiThread(new ToutiaoVideoShowRunnable(this, activity));
    }

    @Override
    public void onError(int code, String message) {
        mStatusCode = 4;
        // The message joins the code and text, so code 40001 with "x" gives "40001 x".
        callbackLoadFailed(mVideoEventListener, mOurBlockId, MobgiAdsError.THIRD_PARTY_ERROR, code + " " + message);
    }

    @Override
    public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
        mTTRewardVideoAd = ad;
        // Attached at load time so the show, click and close callbacks come back to this object.
        ad.setRewardAdInteractionListener(this);
    }

    @Override
    public void onRewardVideoCached() {
        mStatusCode = 2;
        reportEvent("04");
        mVideoEventListener.onAdLoaded(mOurBlockId);
    }

    @Override
    public void onAdShow() {
        mStatusCode = 3;
        reportEvent("05");
        mVideoEventListener.onVideoStarted(mOurBlockId, "Toutiao");
        mVideoEventListener.onUnlockPlatform(1);
    }

    @Override
    public void onAdVideoBarClick() {
        reportEvent("06");
        mVideoEventListener.onVideoClicked(mOurBlockId);
    }

    @Override
    public void onVideoComplete() {
    }

    @Override
    public void onVideoError() {
        mStatusCode = 4;
        // A play error, unlike a load error, calls onPlayFailed and passes 2 to onUnlockPlatform.
        mVideoEventListener.onPlayFailed(mOurBlockId);
        mVideoEventListener.onUnlockPlatform(2);
    }

    @Override
    public void onRewardVerify(boolean verify, int amount, String name) {
        // The verify flag itself becomes the reward, so a false verify clears it.
        mRewarded = verify;
    }

    @Override
    public void onAdClose() {
        reportEvent("07");
        if (mRewarded) {
            reportEvent("08");
        }
        mVideoEventListener.onVideoFinished(mOurBlockId, mRewarded);
    }
}
