/*
 * Keeps one prepared native AD per block and platform key in a process-wide map. preload asks the
 * config manager for the block's type 5 DSP config, takes its first AD, registers a download
 * listener for that AD with AdxCacheManager and starts the native download. When the download
 * completes, the listener builds a NativeAdBeanPro that points at the local files and stores it
 * under blockId_Mobgi, where getNativeCache(blockId, "Mobgi") finds it. Failures reach the
 * caller's onAdFailed.
 */
package com.mobgi.adutil;

import com.mobgi.MobgiAdsConfig;
import com.mobgi.MobgiAdsError;
import com.mobgi.adutil.network.DownloadListener;
import com.mobgi.adutil.parser.AdData;
import com.mobgi.adutil.parser.NativeAdBeanPro;
import com.mobgi.adutil.utils.IdsUtil;
import com.mobgi.adx.cache.AdxCacheManager;
import com.mobgi.core.config.AdConfigManager;
import com.mobgi.listener.InterstitialAdEventListener;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Preloads the ADX native AD of a block, caches its images and keeps it by block and platform ("Mobgi").
 */
public class NativeCacheManager {
    private static final NativeCacheManager sInstance = new NativeCacheManager();

    /**
     * Keys are the blockId, an underscore and the platform, for example b1_Mobgi; a new preload of
     * the same block overwrites the entry.
     */
    private final Map<String, NativeAdBeanPro> mCache = new ConcurrentHashMap<>();

    public static NativeCacheManager getInstance() {
        return sInstance;
    }

    public NativeAdBeanPro getNativeCache(String blockId, String platform) {
        return mCache.get(blockId + "_" + platform);
    }

    public void preload(String blockId, InterstitialAdEventListener listener) {
        AdConfigManager.get().requestDspConfig(5, blockId, configKey -> {
            AdData adData = AdConfigManager.get().getDspConfig(5, configKey);
            // A null config, or one with no AD, ends the preload with CONFIG_DATA_ERROR and starts
            // no download.
            if (adData == null || adData.adInfos.isEmpty()) {
                listener.onAdFailed(blockId, MobgiAdsError.CONFIG_DATA_ERROR, "No AD.");
                return;
            }
            AdData.AdInfo adInfo = adData.adInfos.get(0);
            // Registered before downloadNative is called, keyed by the AD itself.
            AdxCacheManager.get().listenerHashMap.put(adInfo, new DownloadListener() {
                private boolean mCached;

                @Override
                public void onDownloadStarted() {
                }

                @Override
                public void onDownloadProcess(double percent, long speed) {
                }

                @Override
                public void onDownloadCompleted() {
                    // Only the first completion builds the bean and fires onCacheReady; later ones
                    // return here.
                    if (mCached) {
                        return;
                    }
                    mCached = true;
                    NativeAdBeanPro bean = new NativeAdBeanPro();
                    bean.title = adInfo.getExtraInfo().getTitle();
                    bean.desc = adInfo.getExtraInfo().getDesc();
                    // Local paths are the native root directory plus the file name derived from
                    // each remote URL.
                    bean.iconUrl = MobgiAdsConfig.AD_NATIVE_ROOT_PATH + IdsUtil.getFileAllNameByUrl(adInfo.getBasicInfo().getIconUrl());
                    bean.imageUrl = new ArrayList<>();
                    for (String url : adInfo.getExtraInfo().getImgUrls()) {
                        bean.imageUrl.add(MobgiAdsConfig.AD_NATIVE_ROOT_PATH + IdsUtil.getFileAllNameByUrl(url));
                    }
                    bean.score = adInfo.getExtraInfo().getScore();
                    bean.actionText = adInfo.getExtraInfo().getActionText();
                    mCache.put(blockId + "_Mobgi", bean);
                    listener.onCacheReady(blockId);
                }

                @Override
                public void onDownloadFailed(String msg) {
                    listener.onAdFailed(blockId, MobgiAdsError.INTERNAL_ERROR, msg);
                }
            });
            AdxCacheManager.get().downloadNative(adInfo);
        });
    }
}
