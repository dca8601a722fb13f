/*
 * Passes one splash platform's callbacks on to the app's listener, always reporting the
 * dispatcher's block ID and not the ID the platform sends. Ready and failure both cancel the
 * dispatcher's preload countdown, then take the dispatcher's lock and use its shared finished
 * flag. A ready is acted on only while that flag is false; a failure sets it and is always
 * forwarded. A present adds one to the cached show counts that the dispatcher later compares with
 * its limits.
 */
package unnamed;

import com.mobgi.ads.checker.CheckPlugin;
import com.mobgi.common.utils.LogUtil;
import com.mobgi.core.bean.AggregationConfigBean;
import com.mobgi.core.cache.CacheManager;
import com.mobgi.listener.SplashAdListener;
import com.mobgi.platform.splash.BaseSplashPlatform;

/**
 * 平台的回调事件，转发给CP的<code>SplashAdListener</code>
 */
class PlatformSplashListener implements SplashAdListener {

    final SplashAdListener listener;
    final BaseSplashPlatform platform;
    final String blockId;
    final AggregationConfigBean.BlockConfig blockConfig;
    final SplashAdDispatcher dispatcher;

    PlatformSplashListener(
            SplashAdDispatcher dispatcher, SplashAdListener listener, BaseSplashPlatform splashPlatform, String ourBlockId,
            AggregationConfigBean.BlockConfig config) {
        this.dispatcher = dispatcher;
        this.listener = listener;
        this.platform = splashPlatform;
        this.blockId = ourBlockId;
        this.blockConfig = config;
    }

    @Override
    public void onAdSkip(long skipTime) {
        if (listener != null) {
            listener.onAdSkip(skipTime);
        }
    }

    @Override
    public void onAdsClick(String reportedBlockId) {
        if (listener != null) {
            listener.onAdsClick(blockId);
        }
    }

    @Override
    public void onAdsDismissed(String reportedBlockId, int dismissType) {
        if (listener != null) {
            listener.onAdsDismissed(blockId, dismissType);
        }
    }

    @Override
    public void onAdsFailure(String reportedBlockId, int errorCode, String message) {
        CheckPlugin.get().reportCache(platform, "\u5931\u8d25", message);
        // Cancelling before taking the lock stops the preload timeout for this attempt.
        this.dispatcher.cancelCountdown();
        synchronized (dispatcher) {
            if (!dispatcher.finished.get()) {
                dispatcher.finished.set(true);
            }
            if (listener != null) {
                listener.onAdsFailure(blockId, errorCode, message);
            }
        }
    }

    @Override
    public void onAdsPresent(String reportedBlockId) {
        synchronized (dispatcher) {
            // Both counters are read and written inside the dispatcher's lock, so each present
            // made through this dispatcher adds exactly one; for example, a stored 4 becomes 5.
            // The platform count is keyed by dispatcher.platformName, the dispatcher's current
            // platform.
            int blockShowNum = CacheManager.get().getBlockShowNum(blockId);
            CacheManager.get().saveBlockShowNum(blockId, ++blockShowNum);

            int platformShowNum = CacheManager.get()
                    .getPlatformShowNum(blockId, dispatcher.platformName);
            CacheManager.get()
                    .savePlatformShowNum(blockId, dispatcher.platformName, ++platformShowNum);
        }
        if (this.listener != null) {
            this.listener.onAdsPresent(blockId);
        }
    }

    @Override
    public void onAdsReady(String reportedBlockId) {
        CheckPlugin.get().reportCache(platform, "\u5c31\u7eea");
        LogUtil.d("MobgiAds_SplashAdDispatcher", "The third-party platform preload successfully." + dispatcher.finished);
        this.dispatcher.cancelCountdown();
        synchronized (dispatcher) {
            // Only a ready that finds finished still false goes on; a later ready, or one after a
            // failure set the flag, is dropped.
            if (!dispatcher.finished.get()) {
                dispatcher.finished.set(true);
                if (listener != null) {
                    listener.onAdsReady(blockId);
                }
                // The ad is shown only when the dispatcher's platform returns status 2 for this
                // block; any other status is forwarded as failure 10001. The container comes from
                // a weak reference and may be null.
                int status = dispatcher.platform.getStatusCode(blockId);
                if (status == 2) {
                    this.dispatcher.platform
                            .show(dispatcher.containerRef.get(), blockConfig.thirdPartyBlockId, blockId);
                } else {
                    if (this.listener != null) {
                        this.listener.onAdsFailure(blockId, 10001, "not ready");
                    }
                }
            }
        }
    }
}
