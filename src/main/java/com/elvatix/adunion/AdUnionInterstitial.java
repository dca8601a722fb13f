/*
 * Starts preloading an interstitial through the shared InterstitialManager when constructed, and
 * keeps the position id so that show can later ask the manager for the same ad.
 */
package com.elvatix.adunion;

import android.app.Activity;

import com.elvatix.adunion.ads.interstitial.InterstitialManager;
import com.elvatix.adunion.listener.OnAuInterstitialAdListener;

public class AdUnionInterstitial {

    private final String posId;

    public AdUnionInterstitial(Activity activity, String posId, OnAuInterstitialAdListener listener) {
        this.posId = posId;
        InterstitialManager.getInstance().preload(activity, posId, listener);
    }

    public void show() {
        InterstitialManager.getInstance().show(posId);
    }
}
