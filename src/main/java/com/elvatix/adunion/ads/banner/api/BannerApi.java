/*
 * Contract for loading a banner ad for one position in an activity, reporting to the listener.
 */
package com.elvatix.adunion.ads.banner.api;

import android.app.Activity;

import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.listener.OnAuBannerAdListener;

public interface BannerApi {

    void loadBanner(Activity activity, AdPosition position, OnAuBannerAdListener l);
}
