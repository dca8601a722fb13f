/*
 * Shared base of the rewarded video platforms. Subclasses keep the block id, listener and status
 * in the public fields, report events tagged with the platform name and block id, and signal load
 * failures through a helper that skips a null listener.
 */
package com.mobgi.platform.video;

import android.app.Activity;

import com.mobgi.MobgiAdsError;
import com.mobgi.adutil.network.ReportHelper;
import com.mobgi.listener.VideoEventListener;

/**
 * A rewarded video platform of a block. Status codes: 0 idle, 1 loading, 2 ready, 3 playing, 4 failed.
 */
public abstract class BaseVideoPlatform {
    public VideoEventListener mVideoEventListener;
    public String mOurBlockId;
    public int mStatusCode;
    private final String mPlatformName;

    protected BaseVideoPlatform(String platformName) {
        mPlatformName = platformName;
    }

    public abstract void preload(Activity activity, String appKey, String appSecret, String thirdBlockId,
            String ourBlockId, VideoEventListener listener);

    public abstract void show(Activity activity, String ourBlockId);

    /**
     * Ignores the block id, since one platform object holds a single status.
     */
    public int getStatusCode(String ourBlockId) {
        return mStatusCode;
    }

    /**
     * Tags the event with the block id that preload last stored.
     */
    public void reportEvent(String eventType) {
        ReportHelper.getInstance().reportVideo(new ReportHelper.Builder()
                .setEventType(eventType)
                .setDspId(mPlatformName)
                .setBlockId(mOurBlockId));
    }

    public void callbackLoadFailed(VideoEventListener listener, String blockId, MobgiAdsError error, String message) {
        if (listener != null) {
            listener.onAdLoadFailed(blockId, error, message);
        }
    }
}
