/*
 * Main-thread task that plays the adapter's handler as it is when the task runs.
 */
package com.elvatix.adunion.interstitial;

class ShowTask implements Runnable {
    final MintegralInterstitialAdapter owner;

    ShowTask(MintegralInterstitialAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.videoHandler.show();
    }
}
