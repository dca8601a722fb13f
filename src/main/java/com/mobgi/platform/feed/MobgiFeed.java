/*
 * Loads up to the slot's ad count of ADX feed ads. load asks the config manager for the block's
 * config. onFinished turns each ad info into a native bean and starts its download, and the
 * download callbacks gather the finished ads. The pending map links each bean to its ad info. The
 * listener gets the whole list once every download has succeeded, or a single error on the first
 * failure, after which later callbacks do nothing because the map has been cleared.
 */
package com.mobgi.platform.feed;

import com.mobgi.ads.api.AdSlot;
import com.mobgi.ads.api.FeedAdLoadListener;
import com.mobgi.ads.api.MobgiFeedAd;
import com.mobgi.adutil.parser.AdData;
import com.mobgi.adutil.parser.NativeAdBean;
import com.mobgi.adx.download.NativeDownloadManager;
import com.mobgi.common.utils.LogUtil;
import com.mobgi.core.config.AdConfigManager;
import com.mobgi.listener.AdConfigRequestListener;
import com.mobgi.listener.NativeDownloadListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The ADX feed platform ("Mobgi"): one load of the native ADs of the ADX block, with their icons and images.
 */
public class MobgiFeed implements AdConfigRequestListener, NativeDownloadListener {
    private static final String TAG = "MobgiAds_MobgiFeed";

    private final AdSlot mSlot;
    private final FeedAdLoadListener mListener;
    /**
     * Beans whose downloads are still pending; it empties either when all have succeeded or when a
     * failure clears it.
     */
    private final Map<NativeAdBean, AdData.AdInfo> mLoading = new LinkedHashMap<>();
    private final List<MobgiFeedAd> mAds = new ArrayList<>();

    public MobgiFeed(AdSlot slot, FeedAdLoadListener listener) {
        mSlot = slot;
        mListener = listener;
    }

    public void load(String thirdBlockId) {
        AdConfigManager.get().requestDspConfig(5, thirdBlockId, this);
    }

    @Override
    public void onFinished(String configKey) {
        AdData adData = AdConfigManager.get().getDspConfig(5, configKey);
        if (adData == null || adData.adInfos.isEmpty()) {
            LogUtil.w(TAG, "There is no ADX feed AD for the block " + configKey);
            mListener.onAdError(5003, "No AD.");
            return;
        }
        // Keeps at most the slot's ad count: a count of 3 with 5 infos keeps the first 3, and with
        // 2 infos keeps both. Only the first image URL is read, so each ad info must carry at
        // least one.
        for (AdData.AdInfo adInfo : adData.adInfos.subList(0, Math.min(mSlot.getAdCount(), adData.adInfos.size()))) {
            NativeAdBean bean = new NativeAdBean();
            bean.platformName = "Mobgi";
            bean.ourBlockId = mSlot.getBlockId();
            bean.title = adInfo.getExtraInfo().getTitle();
            bean.desc = adInfo.getExtraInfo().getDesc();
            bean.iconUrl = adInfo.getBasicInfo().getIconUrl();
            bean.imageUrl = adInfo.getExtraInfo().getImgUrls().get(0);
            mLoading.put(bean, adInfo);
        }
        // Iterates over a copy of the keys so that a callback removing a bean during the loop does
        // not disturb the iteration.
        for (NativeAdBean bean : new ArrayList<>(mLoading.keySet())) {
            NativeDownloadManager.get().download(bean, this);
        }
    }

    @Override
    public void onDownloadSucceeded(NativeAdBean bean) {
        AdData.AdInfo adInfo = mLoading.remove(bean);
        // A bean that is not pending, such as one arriving after a failure cleared the map, is
        // ignored.
        if (adInfo == null) {
            return;
        }
        mAds.add(new MobgiFeedAd(bean, adInfo));
        // True only after the last pending bean succeeds, so the listener is called once with
        // every ad.
        if (mLoading.isEmpty()) {
            mListener.onAdLoaded(mAds);
        }
    }

    @Override
    public void onDownloadFailed(NativeAdBean bean) {
        // Only the first failure of a pending bean reports; clearing the map turns every later
        // success or failure into a no-op.
        if (mLoading.remove(bean) != null) {
            mLoading.clear();
            mListener.onAdError(5004, "Failed to download the images of the AD.");
        }
    }
}
