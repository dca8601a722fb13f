/*
 * Loads up to the slot's ad count of ADX native ads and answers through the handler given to
 * loadAd. loadAd stores the slot and handler, then requests the block config. onFinished registers
 * this object with the cache manager for each ad info and starts its download. Each download
 * completion rebuilds beans from local cached paths and sends the list only when every icon and
 * image file exists; the first failure sends an error instead. Emptying mAdInfos after either
 * message means no later callback sends again.
 */
package com.mobgi.platform.nativead;

import android.app.Activity;
import android.os.Handler;

import com.mobgi.MobgiAdsConfig;
import com.mobgi.ads.api.AdError;
import com.mobgi.ads.api.AdSlot;
import com.mobgi.ads.api.MobgiFeedAd;
import com.mobgi.adutil.network.DownloadListener;
import com.mobgi.adutil.parser.AdData;
import com.mobgi.adutil.parser.NativeAdBean;
import com.mobgi.adutil.utils.IdsUtil;
import com.mobgi.adx.cache.AdxCacheManager;
import com.mobgi.common.utils.LogUtil;
import com.mobgi.core.config.AdConfigManager;
import com.mobgi.listener.AdConfigRequestListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The ADX fixed native platform ("Mobgi"): the native ADs of the ADX block, with their images cached.
 */
public class MobgiFixedNative extends AbstractFixedNativePlatform implements AdConfigRequestListener, DownloadListener {
    private static final String TAG = "MobgiAds_MobgiFixedNative";

    private AdSlot mSlot;
    private Handler mHandler;
    /**
     * Ad infos of the load in progress; it is empty before a load and after its result has been
     * sent.
     */
    private List<AdData.AdInfo> mAdInfos = Collections.emptyList();

    public MobgiFixedNative(String thirdBlockId) {
        super(thirdBlockId);
    }

    @Override
    public void loadAd(Activity activity, AdSlot slot, Handler handler) {
        // The config callback reads the slot and handler stored here, so loadAd must run before
        // it.
        mSlot = slot;
        mHandler = handler;
        AdConfigManager.get().requestDspConfig(5, mThirdBlockId, this);
    }

    @Override
    public void onFinished(String configKey) {
        AdData adData = AdConfigManager.get().getDspConfig(5, configKey);
        if (adData == null || adData.adInfos.isEmpty()) {
            LogUtil.w(TAG, "There is no ADX native AD for the block " + configKey);
            mHandler.obtainMessage(257, new AdError(5003, "No AD.")).sendToTarget();
            return;
        }
        // Copied into a new list; an ad count of 2 with 4 infos keeps the first 2.
        mAdInfos = new ArrayList<>(adData.adInfos.subList(0, Math.min(mSlot.getAdCount(), adData.adInfos.size())));
        for (AdData.AdInfo adInfo : mAdInfos) {
            // Registered for each ad info before that ad's download is started.
            AdxCacheManager.get().listenerHashMap.put(adInfo, this);
            AdxCacheManager.get().downloadNative(adInfo);
        }
    }

    @Override
    public void onDownloadStarted() {
    }

    @Override
    public void onDownloadProcess(double percent, long speed) {
    }

    /**
     * Runs on every download completion, so it checks all the ads. With 2 ads, a completion that
     * finds only the first ad's files cached returns without sending, and the next completion
     * finds both and sends.
     */
    @Override
    public void onDownloadCompleted() {
        List<MobgiFeedAd> ads = new ArrayList<>();
        for (AdData.AdInfo adInfo : mAdInfos) {
            NativeAdBean bean = new NativeAdBean();
            bean.platformName = "Mobgi";
            bean.ourBlockId = mSlot.getBlockId();
            bean.title = adInfo.getExtraInfo().getTitle();
            bean.desc = adInfo.getExtraInfo().getDesc();
            // The local path is the native cache root plus the file name taken from the URL.
            bean.iconUrl = MobgiAdsConfig.AD_NATIVE_ROOT_PATH + IdsUtil.getFileAllNameByUrl(adInfo.getBasicInfo().getIconUrl());
            bean.imageUrl = MobgiAdsConfig.AD_NATIVE_ROOT_PATH + IdsUtil.getFileAllNameByUrl(adInfo.getExtraInfo().getImgUrls().get(0));
            if (!AdxCacheManager.getImageFileIsExist(bean.iconUrl) || !AdxCacheManager.getImageFileIsExist(bean.imageUrl)) {
                return;
            }
            ads.add(new MobgiFeedAd(bean, adInfo));
        }
        // ads is empty only when mAdInfos was already emptied by an earlier message, so a result
        // is never sent twice.
        if (!ads.isEmpty()) {
            mAdInfos = Collections.emptyList();
            mHandler.obtainMessage(256, ads).sendToTarget();
        }
    }

    @Override
    public void onDownloadFailed(String msg) {
        // Reports only the first failure; emptying the list silences the later ones.
        if (!mAdInfos.isEmpty()) {
            mAdInfos = Collections.emptyList();
            mHandler.obtainMessage(257, new AdError(5004, msg)).sendToTarget();
        }
    }
}
