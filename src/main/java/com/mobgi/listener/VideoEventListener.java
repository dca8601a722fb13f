/*
 * Receives the rewarded video events for a block: the load result, start with platform name,
 * click, finish with reward flag, play failure and unlock state.
 */
package com.mobgi.listener;

import com.mobgi.MobgiAdsError;

public interface VideoEventListener {
    void onAdLoaded(String blockId);

    void onAdLoadFailed(String blockId, MobgiAdsError error, String message);

    void onVideoStarted(String blockId, String platformName);

    void onVideoClicked(String blockId);

    void onVideoFinished(String blockId, boolean rewarded);

    void onPlayFailed(String blockId);

    void onUnlockPlatform(int state);
}
