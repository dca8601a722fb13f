/*
 * preload asks for the interstitial config once the app key is known; otherwise it marks the call
 * pending until onSdkInited. onComplete rebuilds the per-block platform lists, skipping
 * unsupported platform names, and starts a preload for each platform. Priority configs come first,
 * ordered by index, then general ones in config order. show takes the first ready wrapper in that
 * order. The wrapper forwards platform callbacks to the app listener and preloads again after the
 * AD closes.
 */
package com.mobgi.core.strategy;

import android.app.Activity;

import com.mobgi.MobgiAdsError;
import com.mobgi.MobgiInterstitialAd;
import com.mobgi.adx.AdxAdInterstitialSDK;
import com.mobgi.common.utils.LogUtil;
import com.mobgi.core.ClientProperties;
import com.mobgi.core.RequestCallback;
import com.mobgi.core.bean.AggregationConfigBean;
import com.mobgi.core.config.AdConfigManager;
import com.mobgi.listener.InterstitialAdEventListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.ShowAdTask;

/**
 * The interstitial strategy: loads the interstitial config (type 2), preloads the platforms of each block, prior
 * ones first, and shows the first ready one.
 */
public class InsertAdStrategy implements RequestCallback {
    private static final String TAG = "MobgiAds_InsertAdStrategy";
    private static final InsertAdStrategy sInstance = new InsertAdStrategy();

    private final Map<String, List<PlatformWrapper>> mPlatforms = new ConcurrentHashMap<>();
    /**
     * Set when preload runs before the app key exists; onSdkInited clears it and preloads once.
     */
    private boolean mPending;

    public static InsertAdStrategy get() {
        return sInstance;
    }

    public void preload() {
        if (ClientProperties.sAppKey == null) {
            mPending = true;
            return;
        }
        AdConfigManager.get().requestAggregationConfig(2, this);
    }

    public void onSdkInited() {
        if (mPending) {
            mPending = false;
            preload();
        }
    }

    @Override
    public void onComplete(Object... datas) {
        AggregationConfigBean.RealConfig config = (AggregationConfigBean.RealConfig) datas[0];
        // Blocks missing from the new config disappear, and wrappers from an earlier config are
        // dropped.
        mPlatforms.clear();
        for (AggregationConfigBean.AppBlockConfig blockConfig : config.thirdBlockList) {
            List<AggregationConfigBean.BlockConfig> configs = new ArrayList<>(blockConfig.prioritConfig);
            Collections.sort(configs, new NewPriorityComparator());
            // General configs are appended unsorted after the sorted priority ones.
            configs.addAll(blockConfig.generalConfigs);
            List<PlatformWrapper> platforms = new ArrayList<>();
            for (AggregationConfigBean.BlockConfig platformConfig : configs) {
                if (!"Mobgi".equals(platformConfig.thirdPartyName)) {
                    LogUtil.w(TAG, "Can not find interstitial AD platform " + platformConfig.thirdPartyName);
                    continue;
                }
                PlatformWrapper platform = new PlatformWrapper(platformConfig.thirdPartyBlockId);
                platforms.add(platform);
                // Each wrapper is listed before its preload starts, and it counts as ready only
                // after onCacheReady.
                platform.mPlatform.preload();
            }
            mPlatforms.put(blockConfig.blockId, platforms);
        }
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        LogUtil.e(TAG, "Failed to load the interstitial AD config, error code is " + errorCode);
    }

    private PlatformWrapper getReadyPlatform(String blockId) {
        List<PlatformWrapper> platforms = mPlatforms.get(blockId);
        // An unknown block leaves platforms null, and the loop condition then returns null without
        // throwing.
        for (int i = 0; platforms != null && i < platforms.size(); i++) {
            if (platforms.get(i).mReady) {
                return platforms.get(i);
            }
        }
        return null;
    }

    public boolean isReady(String blockId) {
        return getReadyPlatform(blockId) != null;
    }

    public void show(Activity activity, String blockId, MobgiInterstitialAd.AdInteractionListener listener) {
        PlatformWrapper platform = getReadyPlatform(blockId);
        if (platform == null) {
            // Reported at once, on the calling thread.
            listener.onAdError(10001, "The interstitial AD of the block " + blockId + " is not ready.");
            return;
        }
        // Cleared before the show is posted, so a second show call finds this wrapper not ready
        // and takes the next one or fails.
        platform.mReady = false;
        // Later callbacks of this wrapper go to this listener; a later show replaces it.
        platform.mListener = listener;
        activity.runOnUiThread(new ShowAdTask(this, platform, activity, blockId));
    }

    public static class PlatformWrapper implements InterstitialAdEventListener {
        final AdxAdInterstitialSDK mPlatform;
        /**
         * Set by onCacheReady and cleared by show. Closing does not set it; only the next
         * onCacheReady after the reload does.
         */
        boolean mReady;
        MobgiInterstitialAd.AdInteractionListener mListener;

        PlatformWrapper(String thirdBlockId) {
            mPlatform = new AdxAdInterstitialSDK(thirdBlockId, this);
        }

        public void show(Activity activity, String blockId) {
            LogUtil.d(TAG, "Show the interstitial AD of the block " + blockId);
            mPlatform.show(activity);
        }

        @Override
        public void onCacheReady(String blockId) {
            mReady = true;
        }

        @Override
        public void onAdShow(String blockId, String platformName) {
            mListener.onAdDisplayed();
        }

        @Override
        public void onAdClick(String blockId) {
            mListener.onAdClicked();
        }

        @Override
        public void onAdClose(String blockId) {
            mListener.onAdDismissed();
            // Starts the next load so the block can become ready again.
            mPlatform.preload();
        }

        @Override
        public void onAdFailed(String blockId, MobgiAdsError error, String message) {
            // Only logged; mReady stays as it was.
            LogUtil.w(TAG, "The ADX interstitial AD of the block " + blockId + " failed: " + error + ", " + message);
        }
    }
}
