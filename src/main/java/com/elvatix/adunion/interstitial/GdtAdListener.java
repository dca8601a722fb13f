/*
 * Turns callbacks from the GDT interstitial object into dispatcher events and keeps the adapter's
 * loaded flag in step, setting it on receipt and clearing it on no-ad. After each close it
 * schedules a new load on the main thread, so the next ad is fetched before the next show call.
 */
package com.elvatix.adunion.interstitial;

import com.elvatix.adunion.core.stat.AdStatReporter;
import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.exception.AdErrorMessages;
import com.elvatix.library.util.ThreadUtils;
import com.qq.e.ads.interstitial.AbstractInterstitialADListener;
import com.qq.e.comm.util.AdError;

class GdtAdListener extends AbstractInterstitialADListener {

    final GdtInterstitialAdapter outer;
    final AdPosition position;

    GdtAdListener(GdtInterstitialAdapter outer, AdPosition position) {
        this.outer = outer;
        this.position = position;
    }

    @Override
    public void onNoAD(AdError adError) {
        // A failure is forwarded only when an error object arrives, but the flag is cleared either
        // way, so a later show reports not ready.
        if (adError != null)
            outer.dispatcher.onInterstitialLoadFailed(
                    AdErrorMessages.getAdLoadFailedMessage("Interstitial", adError.getErrorCode(), adError.getErrorMsg()));
        outer.loaded.set(false);
    }

    @Override
    public void onADReceive() {
        outer.dispatcher.onInterstitialLoaded();
        outer.loaded.set(true);
    }

    @Override
    public void onADClicked() {
        outer.dispatcher.onInterstitialClicked();
    }

    @Override
    public void onADClosed() {
        super.onADClosed();
        outer.dispatcher.onInterstitialClosed();

        // The reload goes through this same listener, so the app hears loaded again once the next
        // ad arrives.
        ThreadUtils.runOnMainThread(new ReloadTask(this));
    }

    // Loads the next ad once the current one has been closed
    static class ReloadTask implements Runnable {
        final GdtAdListener owner;

        ReloadTask(GdtAdListener owner) {
            this.owner = owner;
        }

        @Override
        public void run() {
            // Reads the adapter's current ad when the task runs, not the one present at close
            // time.
            if (owner.outer.ad != null) {
                owner.outer.ad.loadAD();
                AdStatReporter.statAdRequestEvent(owner.position, "3");
            }
        }
    }

}
