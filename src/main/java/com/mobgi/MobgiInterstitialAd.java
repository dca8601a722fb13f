/*
 * A thin front for the shared InsertAdStrategy. Creating an instance starts a preload, isReady
 * asks the strategy about a block, and show passes the activity, block and listener on to it.
 */
package com.mobgi;

import android.app.Activity;

import com.mobgi.core.strategy.InsertAdStrategy;

public class MobgiInterstitialAd {
    public interface AdInteractionListener {
        void onAdClicked();

        void onAdDisplayed();

        void onAdDismissed();

        void onAdError(int errorCode, String errorMessage);
    }

    public MobgiInterstitialAd(Activity activity) {
        InsertAdStrategy.get().preload();
    }

    public boolean isReady(String blockId) {
        return InsertAdStrategy.get().isReady(blockId);
    }

    public void show(Activity activity, String blockId, AdInteractionListener listener) {
        InsertAdStrategy.get().show(activity, blockId, listener);
    }
}
