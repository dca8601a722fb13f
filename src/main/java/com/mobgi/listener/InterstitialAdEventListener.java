/*
 * Receives the interstitial ad events for a block, from cache ready to close, including failures.
 */
package com.mobgi.listener;

import com.mobgi.MobgiAdsError;

public interface InterstitialAdEventListener {
    void onAdClick(String blockId);

    void onAdClose(String blockId);

    void onAdFailed(String blockId, MobgiAdsError error, String message);

    void onAdShow(String blockId, String platformName);

    void onCacheReady(String blockId);
}
