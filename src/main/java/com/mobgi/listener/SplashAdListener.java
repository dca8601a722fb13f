/*
 * Receives the splash ad events for a block: ready, shown, click, skip, dismissal or failure.
 */
package com.mobgi.listener;

public interface SplashAdListener {
    void onAdSkip(long skipTime);

    void onAdsClick(String blockId);

    void onAdsDismissed(String blockId, int dismissType);

    void onAdsFailure(String blockId, int errorCode, String message);

    void onAdsPresent(String blockId);

    void onAdsReady(String blockId);
}
