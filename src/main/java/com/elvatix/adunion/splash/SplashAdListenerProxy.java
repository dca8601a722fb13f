package com.elvatix.adunion.splash;

import com.elvatix.adunion.listener.OnAuSplashAdListener;
import com.elvatix.library.util.LogUtils;
import com.elvatix.library.util.ThreadUtils;

/**
 * 开屏广告有关的回调代理
 */
public class SplashAdListenerProxy implements OnAuSplashAdListener {

    private static final String TAG = "au4399-splash";

    /**
     * Not final, and each posted task reads it when it runs rather than when the event arrived, so
     * a change in between alters where that event goes.
     */
    OnAuSplashAdListener listener;

    public SplashAdListenerProxy(OnAuSplashAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSplashExposure() {
        LogUtils.i(TAG, "splash ad exposure");
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Checked inside the task because the field is read at run time, not at post time.
                if (listener != null) {
                    listener.onSplashExposure();
                }
            }
        });
    }

    @Override
    public void onSplashDismissed() {
        LogUtils.i(TAG, "splash ad dismissed");
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onSplashDismissed();
                }
            }
        });
    }

    @Override
    public void onSplashLoadFailed(final String msg) {
        LogUtils.i(TAG, msg);
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onSplashLoadFailed(msg);
                }
            }
        });
    }

    @Override
    public void onSplashClicked() {
        LogUtils.i(TAG, "splash ad click");
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onSplashClicked();
                }
            }
        });
    }
}
