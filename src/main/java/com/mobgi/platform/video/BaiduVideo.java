/*
 * Drives one rewarded video. preload marks the status as loading, sets the app id, and posts a
 * load runnable to the UI thread; show posts a show runnable. SDK callbacks then move the status
 * to ready, failed or playing, report events, and forward each event to the video listener. The
 * reward flag is cleared at each showAd, set when playback completes, and read at close.
 */
package com.mobgi.platform.video;

import android.app.Activity;

import com.baidu.mobads.AdView;
import com.baidu.mobads.rewardvideo.RewardVideoAd;
import com.mobgi.MobgiAdsError;
import com.mobgi.common.utils.LogUtil;
import com.mobgi.listener.VideoEventListener;

import unnamed.BaiduVideoLoadRunnable;
import unnamed.BaiduVideoShowRunnable;

/**
 * The Baidu rewarded video platform ("Baidu").
 */
public class BaiduVideo extends BaseVideoPlatform implements RewardVideoAd.RewardVideoAdListener {
    private static final String TAG = "MobgiAds_BaiduVideo";

    private RewardVideoAd mRewardVideoAd;
    /**
     * Set only by playCompletion, so closing before the end gives no reward.
     */
    private boolean mRewarded;

    public BaiduVideo() {
        super("Baidu");
    }

    @Override
    public void preload(Activity activity, String appKey, String appSecret, String thirdBlockId, String ourBlockId,
            VideoEventListener listener) {
        mOurBlockId = ourBlockId;
        mVideoEventListener = listener;
        // Stays at loading until the video download succeeds (ready) or fails.
        mStatusCode = 1;
        reportEvent("03");
        AdView.setAppSid(activity, appKey);
        activity.runOnUiThread(new BaiduVideoLoadRunnable(this, activity, thirdBlockId));
    }

    public void loadAd(Activity activity, String blockId) {
        // A fresh ad object is made for each load, with this object as its listener.
        mRewardVideoAd = new RewardVideoAd(activity, blockId, this);
        mRewardVideoAd.load();
    }

    @Override
    public void show(Activity activity, String ourBlockId) {
        activity.runOnUiThread(new BaiduVideoShowRunnable(this));
    }

    public void showAd() {
        // Reset before showing so that a reward from an earlier play is not carried over.
        mRewarded = false;
        mRewardVideoAd.show();
        reportEvent("14");
    }

    @Override
    public void onVideoDownloadSuccess() {
        mStatusCode = 2;
        reportEvent("04");
        mVideoEventListener.onAdLoaded(mOurBlockId);
    }

    @Override
    public void onVideoDownloadFailed() {
        // A download failure follows the same path as a load failure: the status becomes failed
        // and the listener is told.
        onAdFailed("Failed to download the video.");
    }

    @Override
    public void onAdFailed(String reason) {
        LogUtil.w(TAG, "onAdFailed: " + reason);
        mStatusCode = 4;
        callbackLoadFailed(mVideoEventListener, mOurBlockId, MobgiAdsError.THIRD_PARTY_ERROR, reason);
    }

    @Override
    public void onAdShow() {
        mStatusCode = 3;
        reportEvent("05");
        mVideoEventListener.onVideoStarted(mOurBlockId, "Baidu");
        mVideoEventListener.onUnlockPlatform(1);
    }

    @Override
    public void onAdClick() {
        reportEvent("06");
        mVideoEventListener.onVideoClicked(mOurBlockId);
    }

    @Override
    public void playCompletion() {
        mRewarded = true;
    }

    @Override
    public void onAdClose(float playScale) {
        reportEvent("07");
        // Event "08" is reported in addition to "07" only when playback completed.
        if (mRewarded) {
            reportEvent("08");
        }
        mVideoEventListener.onVideoFinished(mOurBlockId, mRewarded);
    }
}
