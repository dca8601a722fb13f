/*
 * Receives either the loaded feed ADs or an error code and message.
 */
package com.mobgi.ads.api;

import java.util.List;

public interface FeedAdLoadListener {
    void onAdError(int errorCode, String errorMsg);

    void onAdLoaded(List<MobgiFeedAd> ads);
}
