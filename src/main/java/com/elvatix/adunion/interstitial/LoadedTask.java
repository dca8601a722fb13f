/*
 * Main-thread task that signals a completed load to the dispatcher's listener, skipped when no
 * listener is set.
 */
package com.elvatix.adunion.interstitial;

class LoadedTask implements Runnable {
    final AuInterstitialDispatcher owner;

    LoadedTask(AuInterstitialDispatcher owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.listener != null) {
            owner.listener.onInterstitialLoaded();
        }
    }
}
