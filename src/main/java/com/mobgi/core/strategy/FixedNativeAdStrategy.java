/*
 * A replaceable singleton. loadAd wraps the call in an AdLoadRequest of type 10 and hands the
 * config processor a ConfigRequestCallback holding the block id, activity and request. Events
 * posted to mMainHandler are delivered to the request's listener on the main thread.
 */
package com.mobgi.core.strategy;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.mobgi.ads.api.AdSlot;
import com.mobgi.adutil.network.ReportHelper;
import com.mobgi.core.config.FixedNativeAdConfigProcessor;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.AdLoadRequest;
import unnamed.ConfigRequestCallback;

/**
 * Loads fixed native ADs: loads the config, then lets the dispatcher of the block load them.
 */
public class FixedNativeAdStrategy {
    private static FixedNativeAdStrategy sInstance = new FixedNativeAdStrategy();

    public final FixedNativeAdConfigProcessor mConfigProcessor = new FixedNativeAdConfigProcessor();
    public boolean configEnable;
    public boolean configReady;
    public FixedNativeAdPlatformPool mAdPlatformPool;
    public final Map<String, FixedNativeAdProcessor> mAdDispatcherMap = new ConcurrentHashMap<>();
    /**
     * Expects msg.obj to be an AdEvent whose second extra is the AdLoadRequest; anything else
     * throws.
     */
    public final Handler mMainHandler = new Handler(Looper.getMainLooper(), msg -> {
        AdEvent adEvent = (AdEvent) msg.obj;
        ((AdLoadRequest) adEvent.getExtras()[1]).getListener().onEvent(adEvent);
        return true;
    });

    public static FixedNativeAdStrategy get() {
        return sInstance;
    }

    /**
     * A new session of the SDK starts with no config and no failures.
     */
    public static void reset() {
        // The new instance owns a new config processor, so the failure count and break time start
        // over.
        sInstance = new FixedNativeAdStrategy();
    }

    public void loadAd(Activity activity, AdSlot slot, AdEventListener listener) {
        AdLoadRequest request = new AdLoadRequest(activity, 10, slot, listener);
        mConfigProcessor.loadConfig(new ConfigRequestCallback(this, slot.getBlockId(), activity, request));
    }

    public void reportConfigEvent(String eventType) {
        ReportHelper.getInstance().reportNative(new ReportHelper.Builder().setEventType(eventType));
    }
}
