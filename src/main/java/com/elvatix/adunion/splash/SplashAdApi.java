/*
 * Contract for a splash backend. loadSplash takes the activity, a container view group, the
 * position and a listener, and the other methods take the host activity's lifecycle events.
 */
package com.elvatix.adunion.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.listener.OnAuSplashAdListener;

public interface SplashAdApi {

    void loadSplash(Activity activity, ViewGroup container, AdPosition position, OnAuSplashAdListener listener);

    void onStop();

    void onRestart();

    void onResume();

    void onPause();

    void onDestroy();
}
