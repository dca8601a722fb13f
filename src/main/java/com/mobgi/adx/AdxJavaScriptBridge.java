package com.mobgi.adx;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.mobgi.adx.listener.AdxJavaScriptListener;

/**
 * The object the end card's script calls as "mobgi"; each action runs on the main thread.
 */
public class AdxJavaScriptBridge {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final AdxJavaScriptListener mListener;

    public AdxJavaScriptBridge(AdxJavaScriptListener listener) {
        mListener = listener;
    }

    @JavascriptInterface
    public void onDownloadClick() {
        mHandler.post(mListener::onDownloadClick);
    }

    @JavascriptInterface
    public void onAdClose() {
        mHandler.post(mListener::onAdClose);
    }

    @JavascriptInterface
    public void onVideoReplay() {
        mHandler.post(mListener::onVideoReplay);
    }
}
