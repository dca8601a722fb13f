/*
 * Keeps its own status field, set to loading in preload and returned by getStatusCode in place of
 * the inherited one. The load and play runnables run on the UI thread, and the video and
 * landing-page listeners are built with this object.
 */
package com.mobgi.platform.video;

import android.app.Activity;

import com.mobgi.listener.VideoEventListener;
import com.uniplay.adsdk.VideoAd;
import com.uniplay.adsdk.VideoAdListener;
import com.uniplay.adsdk.imp.OnVideoLPGListener;

import unnamed.UniplayVideoAdListener;
import unnamed.UniplayVideoLoadRunnable;
import unnamed.UniplayVideoLpgListener;
import unnamed.UniplayVideoPlayRunnable;

/**
 * The Uniplay rewarded video platform ("Uniplay"): the third-party block id is the placement.
 */
public class UniplayVideo extends BaseVideoPlatform {
    public boolean isReward;
    /**
     * getStatusCode reads this field, so the inherited mStatusCode is not what callers see.
     */
    public int statusCode;
    public VideoAd mVideoAd;
    public VideoAdListener mUniplayVideoListener = new UniplayVideoAdListener(this);
    public OnVideoLPGListener mUniplayLPGListener = new UniplayVideoLpgListener(this);

    public UniplayVideo() {
        super("Uniplay");
    }

    @Override
    public void preload(Activity activity, String appKey, String appSecret, String thirdBlockId, String ourBlockId,
            VideoEventListener listener) {
        mOurBlockId = ourBlockId;
        mVideoEventListener = listener;
        statusCode = 1;
        reportEvent("03");
        activity.runOnUiThread(new UniplayVideoLoadRunnable(this, activity, thirdBlockId));
    }

    /**
     * Ignores the block id.
     */
    @Override
    public int getStatusCode(String ourBlockId) {
        return statusCode;
    }

    @Override
    public void show(Activity activity, String ourBlockId) {
        activity.runOnUiThread(new UniplayVideoPlayRunnable(this));
    }
}
