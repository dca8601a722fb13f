/*
 * Starts a fixed native AD load on the shared FixedNativeAdStrategy. The caller's listener is kept
 * in a public field, so the NativeAdLoadListener built from this instance can reach it.
 */
package com.mobgi.ads.api;

import android.app.Activity;

import com.mobgi.core.strategy.FixedNativeAdStrategy;

import java.util.List;

import unnamed.NativeAdLoadListener;

public class MobgiFixedNativeAd {
    public interface AdLoadListener {
        void onAdLoaded(List<MobgiFeedAd> ads);

        void onAdError(AdError error);
    }

    public AdLoadListener loadListenerProxy;

    public void loadAd(Activity activity, AdSlot slot, AdLoadListener listener) {
        loadListenerProxy = listener;
        FixedNativeAdStrategy.get().loadAd(activity, slot, new NativeAdLoadListener(this));
    }
}
