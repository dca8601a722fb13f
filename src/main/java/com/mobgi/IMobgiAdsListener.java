/*
 * Callbacks for one AD block, each keyed by block id: ready, presented, clicked, dismissed with a
 * finish state, or failed with an error kind and a message.
 */
package com.mobgi;

public interface IMobgiAdsListener {
    void onAdsReady(String blockId);

    void onAdsPresent(String blockId);

    void onAdsClick(String blockId);

    void onAdsDismissed(String blockId, MobgiAds.FinishState finishState);

    void onAdsFailure(String blockId, MobgiAdsError error, String message);
}
