/*
 * Handles the result of a config request for a fixed native ad block. On success it either passes
 * the load to a processor for that block or, if the config is not effective, reports a failure. It
 * reads the config from the strategy's config processor and marks the config ready once. It builds
 * a shared platform pool if none exists and caches one processor per block ID in the strategy's
 * dispatcher map, then asks that processor to load. An ineffective config and a request error both
 * become an AdEvent, sent as message 17 to the strategy's main handler.
 */
package unnamed;

import android.app.Activity;
import android.os.Message;

import com.mobgi.ads.api.AdError;
import com.mobgi.common.utils.LogUtil;
import com.mobgi.core.RequestCallback;
import com.mobgi.core.config.ConfigContainer;
import com.mobgi.core.strategy.AdEvent;
import com.mobgi.core.strategy.FixedNativeAdPlatformPool;
import com.mobgi.core.strategy.FixedNativeAdProcessor;
import com.mobgi.core.strategy.FixedNativeAdStrategy;
import com.mobgi.platform.nativead.AbstractFixedNativePlatform;

import java.util.List;

/**
 * 配置请求的回调
 */
public class ConfigRequestCallback implements RequestCallback {

    final String blockId;
    final Activity activity;
    final AdLoadRequest adRequest;
    /**
     * The strategy is shared state: this callback writes its configEnable and configReady flags,
     * its platform pool and its dispatcher map directly.
     */
    final FixedNativeAdStrategy strategy;

    public ConfigRequestCallback(FixedNativeAdStrategy fixedNativeAdStrategy, String blockId, Activity activity,
            AdLoadRequest adRequest) {
        this.strategy = fixedNativeAdStrategy;
        this.blockId = blockId;
        this.activity = activity;
        this.adRequest = adRequest;
    }

    @Override
    public void onComplete(Object... response) {
        LogUtil.i("MobgiAds_FixedNativeAdStrategy",
                "Load config successfully, the current thread : " + Thread.currentThread().getName());
        LogUtil.d("MobgiAds_FixedNativeAdStrategy",
                "Config is effective " + (strategy.mConfigProcessor.getConfig() != null && strategy.mConfigProcessor.getConfig().isEffective()));
        ConfigContainer container = strategy.mConfigProcessor.getConfig();
        // A null container counts as not effective, so the else branch also covers a missing
        // config.
        strategy.configEnable = container != null && container.isEffective();
        if (strategy.configEnable) {
            // The ready event is reported only for the first effective config; onError clears the
            // flag so the next success reports it again.
            if (!strategy.configReady) {
                strategy.configReady = true;
                strategy.reportConfigEvent("02");
            }
            // 根据config装在可用的平台列表
            if (strategy.mAdPlatformPool == null) {
                // The pool is built from the first effective container and then reused for every
                // block, even when a later container differs.
                strategy.mAdPlatformPool = new FixedNativeAdPlatformPool(container);
            }
            // 找到对应广告位的分发器
            FixedNativeAdProcessor curProcessor = strategy.mAdDispatcherMap.get(blockId);
            // A processor is created only once per block ID, so repeated loads for the same block
            // reuse its processor and platform list.
            if (curProcessor == null) {
                // 找到对应微端广告位的平台list
                List<AbstractFixedNativePlatform> platformList = strategy.mAdPlatformPool
                        .getPlatformList(blockId);
                curProcessor = new FixedNativeAdProcessor(blockId, container, platformList);
                strategy.mAdDispatcherMap.put(blockId, curProcessor);
            }
            curProcessor.performLoadAd(activity, adRequest);
        } else {
            LogUtil.w("MobgiAds_FixedNativeAdStrategy", "Network config already return, but it is invalid.");
            // 返回结果无效，通知主线程
            AdEvent adEvent = new AdEvent(
                    2, new AdError(5001, "Invalid config."), adRequest);
            Message msg = strategy.mMainHandler
                    .obtainMessage(17);
            msg.obj = adEvent;
            msg.sendToTarget();
        }
    }

    @Override
    public void onError(int errorCode, String description) {
        LogUtil.i("MobgiAds_FixedNativeAdStrategy",
                "Failed to load config, the current thread : " + Thread.currentThread().getName());
        strategy.configReady = false;
        AdEvent adEvent = new AdEvent(
                2, new AdError(errorCode, description), adRequest);
        Message msg = strategy.mMainHandler.obtainMessage(17);
        msg.obj = adEvent;
        msg.sendToTarget();
    }
}
