/*
 * Relays interstitial events from the platform adapters to the app's listener. Each callback logs
 * a message and posts a small task to the main thread, and that task calls the listener. Adapters
 * set the listener and ad position before loading. The tasks read the listener field when they
 * run, so they reach whichever listener is set at that moment.
 */
package com.elvatix.adunion.interstitial;

import com.elvatix.adunion.ads.base.AdPositionHolder;
import com.elvatix.adunion.listener.OnAuInterstitialAdListener;
import com.elvatix.library.util.LogUtils;
import com.elvatix.library.util.ThreadUtils;

public class AuInterstitialDispatcher extends AdPositionHolder implements OnAuInterstitialAdListener {
    private static final String TAG = "adsdk-interstitial";


    /**
     * Package-private so the posted tasks can read it; when it is null, the tasks drop the event.
     */
    OnAuInterstitialAdListener listener;

    public void setListener(OnAuInterstitialAdListener mListener) {
        listener = mListener;
    }

    @Override
    public void onInterstitialLoaded() {
        LogUtils.i(TAG, "Interstitial ad loaded");
        ThreadUtils.runOnMainThread(new LoadedTask(this));
    }

    @Override
    public void onInterstitialLoadFailed(String error) {
        LogUtils.i(TAG, error);
        ThreadUtils.runOnMainThread(new LoadFailedTask(this, error));
    }

    @Override
    public void onInterstitialClicked() {
        LogUtils.i(TAG, "Interstitial ad clicked");
        ThreadUtils.runOnMainThread(new ClickedTask(this));
    }

    @Override
    public void onInterstitialClosed() {
        LogUtils.i(TAG, "Interstitial ad closed");
        ThreadUtils.runOnMainThread(new ClosedTask(this));
    }
}
