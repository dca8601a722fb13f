/*
 * Base for a splash ad platform: preload with app credentials and block ids, then show into a
 * container; subclasses keep the status code.
 */
package com.mobgi.platform.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.mobgi.listener.SplashAdListener;

public abstract class BaseSplashPlatform {
    protected int mStatusCode;

    public abstract void preload(Activity activity, String appKey, String appSecret, String thirdBlockId,
            String ourBlockId, SplashAdListener listener);

    /**
     * Returns the same code whatever block id is passed.
     */
    public int getStatusCode(String ourBlockId) {
        return mStatusCode;
    }

    public abstract void show(ViewGroup container, String thirdBlockId, String ourBlockId);
}
