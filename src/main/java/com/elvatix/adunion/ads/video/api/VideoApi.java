/*
 * Contract each video ad adapter meets: load for a position, show the loaded ad, and onDestroy.
 */
package com.elvatix.adunion.ads.video.api;

import android.app.Activity;

import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.listener.OnAuVideoAdListener;

public interface VideoApi {

    void loadVideo(Activity activity, AdPosition position, OnAuVideoAdListener listener);

    void show();

    void onDestroy();
}
