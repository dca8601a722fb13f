/*
 * Contract for one interstitial backend, covering loading for an activity and ad position with a
 * listener, showing, and teardown.
 */
package com.elvatix.adunion.ads.interstitial.api;

import android.app.Activity;

import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.listener.OnAuInterstitialAdListener;

public interface InterstitialApi {

    void loadInterstitial(Activity activity, AdPosition position, OnAuInterstitialAdListener listener);

    void show();

    void onDestroy();
}
