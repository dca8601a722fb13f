/*
 * Main-thread task that tells the dispatcher's listener the ad closed, doing nothing when no
 * listener is set.
 */
package com.elvatix.adunion.interstitial;

class ClosedTask implements Runnable {

    final AuInterstitialDispatcher owner;

    ClosedTask(AuInterstitialDispatcher owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.listener != null) {
            owner.listener.onInterstitialClosed();
        }
    }
}
