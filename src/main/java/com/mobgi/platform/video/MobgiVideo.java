/*
 * Preloads an ADX video ad. preload sets mStatusCode to 1, reports "03" and requests the DSP
 * config with type 1; onFinished passes the ads to AdxCacheManager.cacheVideo. A completion while
 * status is 1 picks the first ad whose video file exists, unzips its HTML when the URL ends in
 * "zip", sets status 2, reports "04" and notifies the listener. show sets status 3, reports "14"
 * and plays the picked ad through AdxAdVideoSDK.
 */
package com.mobgi.platform.video;

import android.app.Activity;

import com.mobgi.MobgiAdsError;
import com.mobgi.adutil.network.DownloadListener;
import com.mobgi.adutil.parser.AdData;
import com.mobgi.adutil.utils.IdsUtil;
import com.mobgi.adx.AdxAdVideoSDK;
import com.mobgi.adx.cache.AdxCacheManager;
import com.mobgi.common.utils.LogUtil;
import com.mobgi.core.config.AdConfigManager;
import com.mobgi.listener.AdConfigRequestListener;
import com.mobgi.listener.VideoEventListener;

import java.util.Collections;
import java.util.List;

/**
 * The ADX video platform ("Mobgi"): caches the video and end card of an AD of the ADX block and plays them in
 * {@link com.mobgi.adx.AdxVideoActivity}.
 */
public class MobgiVideo extends BaseVideoPlatform implements AdConfigRequestListener, DownloadListener {
    private static final String TAG = "MobgiAds_MobgiVideo";

    private List<AdData.AdInfo> mAdInfos = Collections.emptyList();
    private AdData.AdInfo mAdInfo;

    public MobgiVideo() {
        super("Mobgi");
    }

    @Override
    public void preload(Activity activity, String appKey, String appSecret, String thirdBlockId, String ourBlockId,
            VideoEventListener listener) {
        mOurBlockId = ourBlockId;
        mVideoEventListener = listener;
        mStatusCode = 1;
        reportEvent("03");
        AdConfigManager.get().requestDspConfig(1, thirdBlockId, this);
    }

    @Override
    public void onFinished(String configKey) {
        AdData adData = AdConfigManager.get().getDspConfig(1, configKey);
        if (adData == null || adData.adInfos.isEmpty()) {
            LogUtil.w(TAG, "There is no ADX video AD for the block " + configKey);
            onDownloadFailed("No AD.");
            return;
        }
        mAdInfos = adData.adInfos;
        AdxCacheManager.get().cacheVideo(mAdInfos, this);
    }

    @Override
    public void onDownloadStarted() {
    }

    @Override
    public void onDownloadProcess(double percent, long speed) {
    }

    @Override
    public void onDownloadCompleted() {
        // Only the first completion of a load counts. Once status is 2, 3 or 4, for example when
        // the second of the video and HTML downloads ends, completions are ignored.
        if (mStatusCode != 1) {
            return;
        }
        // List order decides; if no video file exists, mAdInfo keeps its earlier value.
        for (AdData.AdInfo adInfo : mAdInfos) {
            if (AdxCacheManager.get().getVideoFileIsExist(IdsUtil.getFileAllNameByUrl(adInfo.getExtraInfo().getVideoUrl()))) {
                mAdInfo = adInfo;
                break;
            }
        }
        String htmlUrl = mAdInfo.getExtraInfo().getHtmlUrl();
        // The test has no dot, so any URL ending in "zip" matches. unzip receives the URL itself,
        // not a local path.
        if (htmlUrl.endsWith("zip")) {
            IdsUtil.unzip(htmlUrl);
        }
        mStatusCode = 2;
        reportEvent("04");
        mVideoEventListener.onAdLoaded(mOurBlockId);
    }

    @Override
    public void onDownloadFailed(String msg) {
        // Failures count only while loading; after ready or show they neither change status nor
        // notify.
        if (mStatusCode == 1) {
            mStatusCode = 4;
            callbackLoadFailed(mVideoEventListener, mOurBlockId, MobgiAdsError.INTERNAL_ERROR, msg);
        }
    }

    @Override
    public void show(Activity activity, String ourBlockId) {
        mStatusCode = 3;
        reportEvent("14");
        AdxAdVideoSDK.getInstance().show(activity, mAdInfo, ourBlockId, mVideoEventListener);
    }
}
