/*
 * Keeps one video listener per block and a set of rewarded blocks. show stores the listener,
 * clears the block's reward mark and opens the video activity. The other methods look the listener
 * up by block id and forward each event to it.
 */
package com.mobgi.adx;

import android.app.Activity;
import android.content.Intent;

import com.mobgi.adutil.parser.AdData;
import com.mobgi.common.utils.LogUtil;
import com.mobgi.listener.VideoEventListener;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Plays a cached ADX video in {@link AdxVideoActivity} and forwards its events to the video listener of the block.
 */
public class AdxAdVideoSDK {
    private static final String TAG = "MobgiAds_AdxAdVideoSDK";
    private static final AdxAdVideoSDK sInstance = new AdxAdVideoSDK();

    private final Map<String, VideoEventListener> mListeners = new ConcurrentHashMap<>();
    private final Set<String> mRewarded = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());

    public static AdxAdVideoSDK getInstance() {
        return sInstance;
    }

    public void show(Activity activity, AdData.AdInfo adInfo, String blockId, VideoEventListener listener) {
        mListeners.put(blockId, listener);
        // Clears a reward left over from an earlier play of the same block.
        mRewarded.remove(blockId);
        activity.startActivity(new Intent(activity, AdxVideoActivity.class)
                .putExtra("extra_adinfo", adInfo)
                .putExtra("extra_blockid", blockId));
    }

    public void onAdShow(Activity activity, String blockId) {
        mListeners.get(blockId).onVideoStarted(blockId, "Mobgi");
        // The start event reports the platform as Mobgi and calls onUnlockPlatform with 1; a play
        // failure calls it with 2.
        mListeners.get(blockId).onUnlockPlatform(1);
    }

    public void onAdClick(Activity activity, String blockId) {
        mListeners.get(blockId).onVideoClicked(blockId);
    }

    public void onAdReward(Activity activity, String blockId) {
        LogUtil.d(TAG, "The video of the block " + blockId + " is rewarded.");
        mRewarded.add(blockId);
    }

    public void onAdClose(Activity activity, String blockId) {
        // remove returns true only when onAdReward ran since the last show, so the reward is
        // reported once. For example, show, reward and close give true, and a second close gives
        // false.
        mListeners.get(blockId).onVideoFinished(blockId, mRewarded.remove(blockId));
    }

    public void onPlayFailed(Activity activity, String blockId) {
        mListeners.get(blockId).onPlayFailed(blockId);
        mListeners.get(blockId).onUnlockPlatform(2);
    }
}
