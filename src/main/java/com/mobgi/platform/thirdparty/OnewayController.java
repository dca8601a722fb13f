/*
 * Configures the Oneway SDK with a publish id and reports the result by posting a runnable to the
 * main thread, so the callback never runs inside init. After one success, later calls skip
 * configure and post success again. A failure leaves mConfigured false, so the next call tries
 * again.
 */
package com.mobgi.platform.thirdparty;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.mobgi.platform.core.InitCallback;

import mobi.oneway.sdk.OnewaySdk;
import unnamed.OnewayInitFailRunnable;
import unnamed.OnewayInitSuccessNotifier;

/**
 * Configures the Oneway SDK once; the result goes to the callback on the main thread.
 */
public class OnewayController {
    private static final OnewayController sInstance = new OnewayController();

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private boolean mConfigured;

    public static OnewayController get() {
        return sInstance;
    }

    public void init(Activity activity, String publishId, InitCallback callback) {
        if (mConfigured) {
            mMainHandler.post(new OnewayInitSuccessNotifier(this, callback));
            return;
        }
        try {
            OnewaySdk.configure(activity, publishId);
            // Set only after configure returns normally.
            mConfigured = true;
            mMainHandler.post(new OnewayInitSuccessNotifier(this, callback));
        } catch (Throwable e) {
            mMainHandler.post(new OnewayInitFailRunnable(this, callback, e));
        }
    }
}
