/*
 * Forwards Mobgi show-time callbacks to the adapter's dispatcher. The Mobgi adapter already
 * reports loaded during loadInterstitial, so a display raises loaded a second time and also
 * records the show statistic. Errors arriving here, during display, surface as load failures
 * carrying the SDK's code and message.
 */
package com.elvatix.adunion.interstitial;

import com.elvatix.adunion.core.stat.AdStatReporter;
import com.elvatix.adunion.exception.AdErrorMessages;
import com.mobgi.MobgiInterstitialAd;

class InteractionListener implements MobgiInterstitialAd.AdInteractionListener {

    final MobgiInterstitialAdapter owner;

    InteractionListener(MobgiInterstitialAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onAdClicked() {
        owner.dispatcher.onInterstitialClicked();
    }

    @Override
    public void onAdDisplayed() {
        owner.dispatcher.onInterstitialLoaded();
        AdStatReporter.statAdShowEvent(owner.position, "3");
    }

    @Override
    public void onAdDismissed() {
        owner.dispatcher.onInterstitialClosed();
    }

    @Override
    public void onAdError(int errorCode, String errorMessage) {
        owner.dispatcher.onInterstitialLoadFailed(
                AdErrorMessages.getAdLoadFailedMessage("Interstitial", errorCode, errorMessage));
    }
}
