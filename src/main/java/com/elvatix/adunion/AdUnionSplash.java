/*
 * Hands a splash request, with its container and listener, straight to the shared SplashAdManager;
 * this object keeps no state.
 */
package com.elvatix.adunion;

import android.app.Activity;
import android.view.ViewGroup;

import com.elvatix.adunion.listener.OnAuSplashAdListener;
import com.elvatix.adunion.splash.SplashAdManager;

public class AdUnionSplash {

    public void loadSplashAd(Activity activity, ViewGroup container, String posId, OnAuSplashAdListener listener) {
        SplashAdManager.getInstance().loadSplashAd(activity, container, posId, listener);
    }
}
