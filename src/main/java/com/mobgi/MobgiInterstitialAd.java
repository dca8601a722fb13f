package com.mobgi;

import android.app.Activity;

public class MobgiInterstitialAd {
    public interface AdInteractionListener {
        void onAdClicked();

        void onAdDisplayed();

        void onAdDismissed();

        void onAdError(int errorCode, String errorMessage);
    }

    public MobgiInterstitialAd(Activity activity) {
    }

    public boolean isReady(String blockId) {
        return false;
    }

    public void show(Activity activity, String blockId, AdInteractionListener listener) {
        listener.onAdError(10001, "The interstitial AD is not ready.");
    }
}
