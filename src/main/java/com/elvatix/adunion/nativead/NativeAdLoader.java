/*
 * Loads a native ad for one position meta, falling back through its platform positions when a load
 * fails. loadNativeAd keeps the size and a weak activity reference, wraps the caller's listener in
 * a NativeAdListenerProxy and starts at the inherited index. loadPosition gets a platform api from
 * NativeApiFactory and preloads through it, sharing failCount with the base strategy.
 */
package com.elvatix.adunion.nativead;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.elvatix.adunion.ads.base.AdStrategy;
import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.core.model.AdPositionMeta;
import com.elvatix.adunion.exception.AdErrorMessages;
import com.elvatix.adunion.listener.AuNativeAdListener;
import com.elvatix.adunion.model.NativeAdSize;
import com.elvatix.adunion.ads.nativead.api.NativeAdApi;
import com.elvatix.adunion.nativead.listener.NativeAdListenerProxy;
import com.elvatix.library.util.AdLogUtils;

import java.lang.ref.WeakReference;

/**
 * Native广告加载器
 */

public class NativeAdLoader extends AdStrategy {

    static final String TAG = "c";

    NativeAdListenerProxy platformListener;

    /**
     * Held weakly; once the activity is collected, loadPosition reports "The parameter cannot be
     * null" instead of loading.
     */
    private WeakReference<Activity> activityRef;
    private NativeAdSize adSize;


    public NativeAdLoader(AdPositionMeta positionMeta) {
        super(positionMeta);
    }

    public void loadNativeAd(final Activity activity, NativeAdSize adSize, AuNativeAdListener listener) {
        this.adSize = adSize;
        activityRef = new WeakReference<>(activity);
        // Replaced on every call, and the inner callbacks read this field when they fire, so
        // events from an earlier load reach the newest caller's listener.
        platformListener = new NativeAdListenerProxy();
        platformListener.setListener(listener);
        if (meta == null) {
            platformListener.onNativeAdError("Can not load ad,please check the posId is correct");
            return;
        }
        if (hasPositions())
            loadAt(index);
        else {
            platformListener.onNativeAdError("Not found the target ad platform");
        }
    }

    @Override
    public void loadPosition(final AdPosition position) {
        platformListener.setAdPosition(position);
        NativeAdApi api = NativeApiFactory.getInstance().createApi(position);
        Log.i(TAG, "load ad className =" + position + ", api =" + api);
        // Reported at once, without calling next() and without touching failCount.
        if (api == null) {
            platformListener.onNativeAdError(AdErrorMessages.getNoPlatformFound(position.platformName));
            return;
        }
        if (activityRef == null || activityRef.get() == null) {
            platformListener.onNativeAdError("The parameter cannot be null");
            return;
        }
        api.preload(activityRef.get(), position, adSize, new AuNativeAdListener() {
            @Override
            public void onNativeAdLoaded(View view) {
                platformListener.onNativeAdLoaded(view);
                // Success clears the failure run for the next load.
                failCount = 0;
                AdLogUtils.successLog(TAG, position);
            }

            @Override
            public void onNativeAdError(String msg) {
                // Worked example with positionCount 3: failures one and two call next(); the third
                // makes failCount 3, reports that last position's message and resets the count to
                // 0 for the next load.
                failCount++;
                AdLogUtils.failedLog(TAG, failCount, index, position, msg);
                // Report the error only once every position has failed, otherwise try the next one
                if (failCount >= positionCount) {
                    platformListener.onNativeAdError(msg);
                    failCount = 0;
                } else {
                    next();
                }
            }

            @Override
            public void onNativeAdExposure() {
                platformListener.onNativeAdExposure();
            }

            @Override
            public void onNativeAdClicked() {
                platformListener.onNativeAdClicked();
            }

            @Override
            public void onNativeAdClosed() {
                platformListener.onNativeAdClosed();
            }
        });
    }
}
