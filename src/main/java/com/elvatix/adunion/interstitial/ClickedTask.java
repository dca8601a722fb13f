/*
 * Main-thread task that forwards a click to the dispatcher's listener, then reports a click
 * statistic for the dispatcher's position.
 */
package com.elvatix.adunion.interstitial;

import com.elvatix.adunion.core.stat.AdStatReporter;

class ClickedTask implements Runnable {

    final AuInterstitialDispatcher owner;

    ClickedTask(AuInterstitialDispatcher owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Without a listener, neither the callback runs nor the click is reported.
        if (owner.listener != null) {
            owner.listener.onInterstitialClicked();
            AdStatReporter.statAdClickEvent(owner.position, "3");
        }
    }
}
