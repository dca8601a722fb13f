/*
 * Serves one block; the constructor ties a main-looper AdEventHandler and a lifecycle callback to
 * this processor. performLoadAd records the request and picks a platform from the block config,
 * among the platforms it was given. It then either sends message 257 with an AdError or posts a
 * LoadAdTask. realLoadAd starts the platform load with the same handler, so the platform's
 * messages are handled on the main thread.
 */
package com.mobgi.core.strategy;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.mobgi.ads.api.AdError;
import com.mobgi.common.utils.LogUtil;
import com.mobgi.core.app.LifecycleManager;
import com.mobgi.core.bean.AggregationConfigBean;
import com.mobgi.core.config.ConfigContainer;
import com.mobgi.platform.nativead.AbstractFixedNativePlatform;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.AdEventHandler;
import unnamed.AdLoadRequest;
import unnamed.LoadAdTask;
import unnamed.PlatformLifecycleCallback;

/**
 * The dispatcher of one block: chooses the platform, the first prior one or else one of the general ones by their
 * rate, and loads the ADs through it.
 */
public class FixedNativeAdProcessor {
    private static final String TAG = "MobgiAds_FixedNativeAdProcessor";

    private final String mBlockId;
    private final ConfigContainer mConfig;
    private final Handler mHandler;
    public AdLoadRequest mImminentAdRequest;
    public List<AbstractFixedNativePlatform> mAllPlatformList;

    public FixedNativeAdProcessor(String blockId, ConfigContainer config, List<AbstractFixedNativePlatform> platformList) {
        mBlockId = blockId;
        mConfig = config;
        mAllPlatformList = platformList;
        mHandler = new AdEventHandler(this, Looper.getMainLooper());
        LifecycleManager.get().registerCallback(new PlatformLifecycleCallback(this));
    }

    public void performLoadAd(Activity activity, AdLoadRequest request) {
        // Stored even when no platform is found, so it always holds the latest request.
        mImminentAdRequest = request;
        AbstractFixedNativePlatform platform = choosePlatform();
        if (platform == null) {
            LogUtil.w(TAG, "There is no fixed native AD platform for the block " + mBlockId);
            mHandler.obtainMessage(257, new AdError(5002, "No platform is available.")).sendToTarget();
            return;
        }
        mHandler.post(new LoadAdTask(this, activity, request, platform));
    }

    public void realLoadAd(Activity activity, AdLoadRequest request, AbstractFixedNativePlatform platform) {
        LogUtil.d(TAG, "Load fixed native ADs of the block " + mBlockId + " from " + platform.getThirdBlockId());
        platform.loadAd(activity, request.getSlot(), mHandler);
    }

    private AbstractFixedNativePlatform choosePlatform() {
        AggregationConfigBean.AppBlockConfig block = mConfig.getBlockConfig(mBlockId);
        if (block == null) {
            return null;
        }
        // A sorted copy, by index ascending; the config list itself keeps its order.
        List<AggregationConfigBean.BlockConfig> priorList = new ArrayList<>(block.prioritConfig);
        Collections.sort(priorList, new NewPriorityComparator());
        // The lowest index whose third-party block id has a platform wins outright; priority
        // configs without a platform are skipped.
        for (AggregationConfigBean.BlockConfig config : priorList) {
            AbstractFixedNativePlatform platform = findPlatform(config);
            if (platform != null) {
                return platform;
            }
        }
        double total = 0;
        for (AggregationConfigBean.BlockConfig config : block.generalConfigs) {
            // Only general configs that have a platform add their rate, so the draw never lands on
            // a missing platform.
            total += findPlatform(config) == null ? 0 : config.rate;
        }
        double pick = Math.random() * total;
        for (AggregationConfigBean.BlockConfig config : block.generalConfigs) {
            AbstractFixedNativePlatform platform = findPlatform(config);
            // With rate 1 for A and rate 3 for B, the total is 4. A pick of 2.5 leaves 1.5 after A
            // and -1.5 after B, so B is chosen. A wins only for picks below 1, which is a quarter
            // of draws.
            if (platform != null && (pick -= config.rate) < 0) {
                return platform;
            }
        }
        // Reached when no general config has a platform, or when their rates sum to 0: a pick of 0
        // minus a rate of 0 is not below 0.
        return null;
    }

    private AbstractFixedNativePlatform findPlatform(AggregationConfigBean.BlockConfig config) {
        // Returns the first platform whose third-party block id matches, in list order.
        for (AbstractFixedNativePlatform platform : mAllPlatformList) {
            if (platform.getThirdBlockId().equals(config.thirdPartyBlockId)) {
                return platform;
            }
        }
        return null;
    }
}
