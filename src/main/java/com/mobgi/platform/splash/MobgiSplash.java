/*
 * Preloads a splash image ad. preload stores the activity, block id and listener, sets mStatusCode
 * to 1 and requests the DSP config with type 4. onFinished passes the ads to
 * AdxCacheManager.cacheInterstitial, and the first download completion that finds a cached image
 * picks that ad, sets status 2 and reports ready. show sets status 3 and adds a full-size
 * SplashAdView for the picked ad; failures set status 4 and report code 10004.
 */
package com.mobgi.platform.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.mobgi.adutil.network.DownloadListener;
import com.mobgi.adutil.parser.AdData;
import com.mobgi.adx.SplashAdView;
import com.mobgi.adx.cache.AdxCacheManager;
import com.mobgi.common.utils.LogUtil;
import com.mobgi.core.config.AdConfigManager;
import com.mobgi.listener.AdConfigRequestListener;
import com.mobgi.listener.SplashAdListener;

import java.util.Collections;
import java.util.List;

/**
 * The ADX splash platform ("Mobgi"): an image AD of the ADX block shown in a {@link SplashAdView}.
 */
public class MobgiSplash extends BaseSplashPlatform implements AdConfigRequestListener, DownloadListener {
    private static final String TAG = "MobgiAds_MobgiSplash";

    private Activity mActivity;
    private String mOurBlockId;
    private SplashAdListener mListener;
    /**
     * Starts empty so a completion before onFinished finds no ad instead of failing.
     */
    private List<AdData.AdInfo> mAdInfos = Collections.emptyList();
    private AdData.AdInfo mAdInfo;

    @Override
    public void preload(Activity activity, String appKey, String appSecret, String thirdBlockId, String ourBlockId,
            SplashAdListener listener) {
        mActivity = activity;
        mOurBlockId = ourBlockId;
        mListener = listener;
        mStatusCode = 1;
        AdConfigManager.get().requestDspConfig(4, thirdBlockId, this);
    }

    @Override
    public void onFinished(String configKey) {
        AdData adData = AdConfigManager.get().getDspConfig(4, configKey);
        if (adData == null || adData.adInfos.isEmpty()) {
            LogUtil.w(TAG, "There is no ADX splash AD for the block " + configKey);
            onDownloadFailed("No AD.");
            return;
        }
        mAdInfos = adData.adInfos;
        AdxCacheManager.get().cacheInterstitial(mAdInfos, this);
    }

    @Override
    public void onDownloadStarted() {
    }

    @Override
    public void onDownloadProcess(double percent, long speed) {
    }

    @Override
    public void onDownloadCompleted() {
        // preload never clears mAdInfo, so only the first completion that finds a cached image
        // fires onAdsReady for this object.
        if (mAdInfo == null && (mAdInfo = AdxCacheManager.getCachedImageAd(mAdInfos)) != null) {
            mStatusCode = 2;
            mListener.onAdsReady(mOurBlockId);
        }
    }

    @Override
    public void onDownloadFailed(String msg) {
        mStatusCode = 4;
        mListener.onAdsFailure(mOurBlockId, 10004, msg);
    }

    @Override
    public void show(ViewGroup container, String thirdBlockId, String ourBlockId) {
        mStatusCode = 3;
        // Must follow onAdsReady; before that, mAdInfo is null when handed to SplashAdView.
        container.addView(new SplashAdView(mActivity, mAdInfo, ourBlockId, mListener), ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
