/*
 * Relays native ad events from a platform adapter to the app's listener, logging each one and then
 * handing the forward to ThreadUtils.runOnMainThread. It also carries the current ad position
 * through the inherited holder, which NativeAdLoader sets before each platform load.
 */
package com.elvatix.adunion.nativead.listener;

import android.view.View;

import com.elvatix.adunion.ads.base.AdPositionHolder;
import com.elvatix.adunion.listener.AuNativeAdListener;
import com.elvatix.library.util.LogUtils;
import com.elvatix.library.util.ThreadUtils;

/**
 * native广告有关的回调代理
 */

public class NativeAdListenerProxy extends AdPositionHolder implements AuNativeAdListener {

    private static final String TAG = "au4399-native";

    /**
     * May be null; every forward checks it inside the runnable, so the value used is the one
     * present when the runnable runs, not when the event arrived.
     */
    AuNativeAdListener listener;

    public void setListener(AuNativeAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void onNativeAdLoaded(final View view) {
        LogUtils.i(TAG, "native ad loaded");
        // The parameter is final so the anonymous Runnable can capture it; the log line runs on
        // the calling thread, before the hand-off.
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onNativeAdLoaded(view);
                }
            }
        });
    }

    @Override
    public void onNativeAdError(final String msg) {
        // Logs the error text itself as the message, at info level.
        LogUtils.i(TAG, msg);
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onNativeAdError(msg);
                }
            }
        });
    }

    @Override
    public void onNativeAdExposure() {
        LogUtils.i(TAG, "native ad exposure");
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onNativeAdExposure();
                }
            }
        });
    }

    @Override
    public void onNativeAdClicked() {
        LogUtils.i(TAG, "native ad click");
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onNativeAdClicked();
                }
            }
        });
    }

    @Override
    public void onNativeAdClosed() {
        LogUtils.i(TAG, "native ad close");
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onNativeAdClosed();
                }
            }
        });
    }
}
