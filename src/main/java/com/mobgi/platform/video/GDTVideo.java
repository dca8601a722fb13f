/*
 * preload marks the status as loading, reports "03" and starts an SDK load with this object as
 * listener; show posts a runnable to the UI thread. The status becomes ready only when the video
 * is cached, playing on show, and failed on error. The reward flag is cleared at each showAd, set
 * by the reward callback and passed to the listener at close.
 */
package com.mobgi.platform.video;

import android.app.Activity;

import com.mobgi.MobgiAdsError;
import com.mobgi.listener.VideoEventListener;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import unnamed.GDTVideoShowRunnable;

/**
 * The GDT rewarded video platform ("GDT").
 */
public class GDTVideo extends BaseVideoPlatform implements RewardVideoADListener {
    private RewardVideoAD mRewardVideoAD;
    private boolean mRewarded;

    public GDTVideo() {
        super("GDT");
    }

    @Override
    public void preload(Activity activity, String appKey, String appSecret, String thirdBlockId, String ourBlockId,
            VideoEventListener listener) {
        mOurBlockId = ourBlockId;
        mVideoEventListener = listener;
        mStatusCode = 1;
        reportEvent("03");
        // A new ad object is created on each preload and replaces any earlier one.
        mRewardVideoAD = new RewardVideoAD(activity, appKey, thirdBlockId, this);
        mRewardVideoAD.loadAD();
    }

    @Override
    public void show(Activity activity, String ourBlockId) {
        activity.runOnUiThread(new GDTVideoShowRunnable(this));
    }

    public void showAd() {
        mRewarded = false;
        mRewardVideoAD.showAD();
        reportEvent("14");
    }

    @Override
    public void onADLoad() {
    }

    @Override
    public void onVideoCached() {
        mStatusCode = 2;
        reportEvent("04");
        mVideoEventListener.onAdLoaded(mOurBlockId);
    }

    @Override
    public void onADShow() {
        mStatusCode = 3;
        reportEvent("05");
        mVideoEventListener.onVideoStarted(mOurBlockId, "GDT");
        mVideoEventListener.onUnlockPlatform(1);
    }

    @Override
    public void onADExpose() {
    }

    @Override
    public void onReward() {
        mRewarded = true;
    }

    @Override
    public void onADClick() {
        reportEvent("06");
        mVideoEventListener.onVideoClicked(mOurBlockId);
    }

    @Override
    public void onVideoComplete() {
    }

    @Override
    public void onADClose() {
        reportEvent("07");
        if (mRewarded) {
            reportEvent("08");
        }
        mVideoEventListener.onVideoFinished(mOurBlockId, mRewarded);
    }

    @Override
    public void onError(AdError error) {
        mStatusCode = 4;
        // Every SDK error goes through the load-failure callback with the SDK's message.
        callbackLoadFailed(mVideoEventListener, mOurBlockId, MobgiAdsError.THIRD_PARTY_ERROR, error.getErrorMsg());
    }
}
