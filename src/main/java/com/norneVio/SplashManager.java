/*
 * A lazily created, process-wide holder for one splash callback. When the splash ends,
 * onEnterMainActivity hands the activity to the registered callback.
 */
package com.norneVio;

import android.app.Activity;

public class SplashManager {
    public interface SplashCallback {
        void onEnterMainActivity(Activity activity);
    }

    private static SplashManager instance;
    private SplashCallback callback;

    public static SplashManager getInstance() {
        if (instance == null) {
            instance = new SplashManager();
        }
        return instance;
    }

    public void setSplashCallback(SplashCallback callback) {
        this.callback = callback;
    }

    /**
     * With no callback registered the activity is just finished, so the callback must be set
     * before this runs if anything else should happen.
     */
    public void onEnterMainActivity(Activity activity) {
        if (callback != null) {
            callback.onEnterMainActivity(activity);
        } else {
            activity.finish();
        }
    }
}
