/*
 * Main-thread task holding the failure text captured when it was posted, passed to the
 * dispatcher's listener if one is set.
 */
package com.elvatix.adunion.interstitial;

class LoadFailedTask implements Runnable {

    final AuInterstitialDispatcher owner;
    final String message;

    LoadFailedTask(AuInterstitialDispatcher owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void run() {
        if (owner.listener != null) {
            owner.listener.onInterstitialLoadFailed(message);
        }
    }
}
