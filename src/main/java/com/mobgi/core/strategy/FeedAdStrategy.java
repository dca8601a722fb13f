/*
 * Each loadAd call joins a waiting list, and a message on the main handler drains the whole list
 * at once. Message 257 loads platforms, 258 fails each request with a code and message from the
 * bundle, and 259 fails each request with a timeout. A config load starts only when none has been
 * started, with a timeout task posted alongside it. Each platform load is tracked under a unique
 * block key, and whichever outcome removes the listener from mLoadingRequests first answers the
 * request.
 */
package com.mobgi.core.strategy;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mobgi.ads.api.AdSlot;
import com.mobgi.ads.api.FeedAdLoadListener;
import com.mobgi.ads.api.MobgiFeedAd;
import com.mobgi.adutil.network.ReportHelper;
import com.mobgi.common.utils.LogUtil;
import com.mobgi.core.bean.AggregationConfigBean;
import com.mobgi.core.config.ConfigManager;
import com.mobgi.platform.feed.MobgiFeed;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.FeedAdLoadCallback;
import unnamed.FeedConfigCallback;
import unnamed.FeedConfigTimeoutTask;

/**
 * Loads feed ADs: loads the feed config (type 5) once a session, within a time limit, then loads all the platforms
 * of the block at once; the first that loads answers, and the block fails when all of them failed.
 */
public class FeedAdStrategy {
    private static final String TAG = "MobgiAds_FeedAdStrategy";
    /**
     * Milliseconds before the config timeout task runs.
     */
    private static final long CONFIG_TIMEOUT = 3000;
    /**
     * Not final: reset swaps in a fresh instance, while callbacks created earlier keep pointing at
     * the old one.
     */
    private static FeedAdStrategy sInstance = new FeedAdStrategy();

    public final Object callbackLock = new Object();
    /**
     * Starts at the platform count of a request; onPlatformLoadFailure answers the listener only
     * once the counter reads 0.
     */
    public final Map<String, AtomicInteger> mFailCallbackLockMap = new ConcurrentHashMap<>();
    public final Handler mMainHandler = new Handler(Looper.getMainLooper(), this::handleMessage);
    /**
     * loadAd starts a config load only while this is null.
     */
    public Runnable mConfigTimeoutTask;
    public AggregationConfigBean.RealConfig mAdsConfig;
    public long startTime;
    private final List<Map.Entry<AdSlot, FeedAdLoadListener>> mWaitingRequests = new ArrayList<>();
    private final Map<String, FeedAdLoadListener> mLoadingRequests = new ConcurrentHashMap<>();
    /**
     * Makes keys unique per request: the second load of block b1 is keyed b1#2.
     */
    private int mRequestCount;

    public static FeedAdStrategy get() {
        return sInstance;
    }

    /**
     * A new session of the SDK starts with no config.
     */
    public static void reset() {
        sInstance = new FeedAdStrategy();
    }

    public void loadAd(AdSlot slot, FeedAdLoadListener listener) {
        mWaitingRequests.add(new AbstractMap.SimpleEntry<>(slot, listener));
        // With a usable config the queue is drained on the main thread. With no config, or an
        // unusable one, the request waits for a load, and a load starts only if none is pending.
        if (mAdsConfig != null && handleNetworkConfig() == 1000) {
            mMainHandler.sendEmptyMessage(257);
        } else if (mConfigTimeoutTask == null) {
            loadConfig();
        }
    }

    private void loadConfig() {
        // Recorded at the start of each load. The timeout is posted before the request so it is
        // armed even if the config answers at once.
        startTime = System.currentTimeMillis();
        reportConfigEvent("01");
        mConfigTimeoutTask = new FeedConfigTimeoutTask(this);
        mMainHandler.postDelayed(mConfigTimeoutTask, CONFIG_TIMEOUT);
        ConfigManager.get().loadConfig(5, new FeedConfigCallback(this));
    }

    public int handleNetworkConfig() {
        // Expects mAdsConfig to be set; an empty block list or an empty app info list gives 5001,
        // otherwise 1000.
        return mAdsConfig.thirdBlockList.isEmpty() || mAdsConfig.thirdPartyAppInfo.isEmpty() ? 5001 : 1000;
    }

    private boolean handleMessage(Message msg) {
        // Copying and then clearing means a listener that calls loadAd again does not have that
        // new request handled in this pass. A message with any other what still empties the queue
        // and answers nobody.
        List<Map.Entry<AdSlot, FeedAdLoadListener>> requests = new ArrayList<>(mWaitingRequests);
        mWaitingRequests.clear();
        for (Map.Entry<AdSlot, FeedAdLoadListener> request : requests) {
            switch (msg.what) {
                case 257:
                    loadPlatforms(request.getKey(), request.getValue());
                    break;
                case 258:
                    Bundle data = msg.getData();
                    request.getValue().onAdError(data.getInt("__Error_Code__"), data.getString("__Error_Msg__"));
                    break;
                case 259:
                    request.getValue().onAdError(5005, "Load config timeout.");
                    break;
            }
        }
        return true;
    }

    private void loadPlatforms(AdSlot slot, FeedAdLoadListener listener) {
        List<AggregationConfigBean.BlockConfig> configs = new ArrayList<>();
        for (AggregationConfigBean.AppBlockConfig block : mAdsConfig.thirdBlockList) {
            if (!block.blockId.equals(slot.getBlockId())) {
                continue;
            }
            // Every block with a matching id contributes, with its priority configs before its
            // general ones.
            configs.addAll(block.prioritConfig);
            configs.addAll(block.generalConfigs);
        }
        // Walking backwards keeps indexes valid while removing. For [A, X, B] with only A and B
        // supported, the loop checks B, removes X and keeps A, giving [A, B].
        for (int i = configs.size() - 1; i >= 0; i--) {
            if (!"Mobgi".equals(configs.get(i).thirdPartyName)) {
                LogUtil.w(TAG, "Can not find feed AD platform " + configs.remove(i).thirdPartyName);
            }
        }
        if (configs.isEmpty()) {
            // Answered directly, without a block key or a message.
            listener.onAdError(5002, "No platform is available.");
            return;
        }
        String blockKey = slot.getBlockId() + "#" + (++mRequestCount);
        // The key and counter are stored before any load starts, so a callback that fires at once
        // finds them.
        mLoadingRequests.put(blockKey, listener);
        mFailCallbackLockMap.put(blockKey, new AtomicInteger(configs.size()));
        for (AggregationConfigBean.BlockConfig config : configs) {
            // Each config gets its own feed loader, and all loaders start at once.
            new MobgiFeed(slot, new FeedAdLoadCallback(this, blockKey, config)).load(config.thirdPartyBlockId);
        }
    }

    public void onPlatformLoadFailure(String blockKey, String platformName, int errorCode, String errorMsg) {
        LogUtil.w(TAG, "The platform " + platformName + " failed to load the feed ADs of " + blockKey + ": " + errorMsg);
        // The request must have been registered by loadPlatforms, or get returns null and this
        // line throws. The failure that sees 0 passes its own code and message to the listener.
        if (mFailCallbackLockMap.get(blockKey).get() == 0) {
            FeedAdLoadListener listener = mLoadingRequests.remove(blockKey);
            if (listener != null) {
                listener.onAdError(errorCode, errorMsg);
            }
        }
    }

    public void postLoadSuccess(String blockKey, String platformName, List<MobgiFeedAd> ads) {
        // Runs on the main thread. Removing the listener lets only the first success answer, and
        // later outcomes for that key find nothing.
        mMainHandler.post(() -> {
            FeedAdLoadListener listener = mLoadingRequests.remove(blockKey);
            if (listener != null) {
                LogUtil.i(TAG, "The platform " + platformName + " loaded " + ads.size() + " feed ADs of " + blockKey);
                listener.onAdLoaded(ads);
            }
        });
    }

    public void reportConfigEvent(String eventType) {
        ReportHelper.getInstance().reportNative(new ReportHelper.Builder().setEventType(eventType));
    }
}
