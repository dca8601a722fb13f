/*
 * Loads a banner in three steps. load stores the activity, ids, banner view and listener, then
 * asks AdConfigManager for the block's DSP config with type 3. onFinished passes the ad list to
 * AdxCacheManager.cacheInterstitial with this object as download listener. onDownloadCompleted
 * puts the first ad with a cached image into the banner's next frame, shows it and reports show
 * trackers, with click trackers reported on tap. Failures, including an empty config, reach the
 * listener with code 10004.
 */
package com.mobgi.platform.banner;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.mobgi.MobgiBannerAd;
import com.mobgi.adutil.JumpHelper;
import com.mobgi.adutil.network.AdxReportHelper;
import com.mobgi.adutil.network.DownloadListener;
import com.mobgi.adutil.network.ReportHelper;
import com.mobgi.adutil.parser.AdData;
import com.mobgi.adx.cache.AdxCacheManager;
import com.mobgi.common.utils.LogUtil;
import com.mobgi.core.banner.BaseBannerView;
import com.mobgi.core.config.AdConfigManager;
import com.mobgi.listener.AdConfigRequestListener;

import java.util.Collections;
import java.util.List;

/**
 * The ADX banner platform ("Mobgi"): an image AD of the ADX block shown in the banner view.
 */
public class MobgiBanner extends BaseBannerPlatform implements AdConfigRequestListener, DownloadListener {
    private static final String TAG = "MobgiAds_MobgiBanner";

    private Activity mActivity;
    private String mAdId;
    private BaseBannerView mBannerView;
    private MobgiBannerAd.AdLoadListener mListener;
    /**
     * Starts as an empty list, not null, so getCachedImageAd in onDownloadCompleted works even
     * before onFinished.
     */
    private List<AdData.AdInfo> mAdInfos = Collections.emptyList();
    private AdData.AdInfo mAdInfo;

    public MobgiBanner(String appKey, String thirdBlockId) {
        super(appKey, thirdBlockId);
    }

    @Override
    public void load(Activity activity, String adId, BaseBannerView bannerView, MobgiBannerAd.AdLoadListener listener) {
        mActivity = activity;
        mAdId = adId;
        mBannerView = bannerView;
        mListener = listener;
        // Cleared so this load can show a new ad, since onDownloadCompleted acts only while
        // mAdInfo is null.
        mAdInfo = null;
        AdConfigManager.get().requestDspConfig(3, mThirdBlockId, this);
    }

    @Override
    public void onFinished(String configKey) {
        AdData adData = AdConfigManager.get().getDspConfig(3, configKey);
        if (adData == null || adData.adInfos.isEmpty()) {
            LogUtil.w(TAG, "There is no ADX banner AD for the block " + configKey);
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
        // The first completion that finds any cached image sets mAdInfo and goes on. Later
        // completions stop at the first test, so each load shows at most one ad. Example: for [A,
        // B] where only B's image is on disk, B is shown even if the finished download was A's.
        if (mAdInfo != null || (mAdInfo = AdxCacheManager.getCachedImageAd(mAdInfos)) == null) {
            return;
        }
        // The local copy keeps the click handler tied to this ad even after a later load clears
        // mAdInfo.
        AdData.AdInfo adInfo = mAdInfo;
        ImageView image = new ImageView(mActivity);
        image.setId(android.R.id.icon);
        // decodeFile returns null when the file cannot be decoded, which leaves the view without
        // an image.
        image.setImageBitmap(BitmapFactory.decodeFile(AdxCacheManager.getImagePath(adInfo)));
        image.setOnClickListener(v -> {
            for (String url : adInfo.getEventTraking().getReportDataClickUrls()) {
                ReportHelper.getInstance().reportToDsp(url);
            }
            AdxReportHelper.report(adInfo, mAdId, "06");
            new JumpHelper().jump(v.getContext(), adInfo, mBannerView, null);
        });
        // The cast throws ClassCastException unless the switcher's frames are FrameLayouts. Old
        // content is removed so the frame holds only this image.
        FrameLayout frame = (FrameLayout) mBannerView.getNextView();
        frame.removeAllViews();
        frame.addView(image, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mBannerView.showNext();
        // Show trackers are sent only after the frame is switched in, one request per URL.
        for (String url : adInfo.getEventTraking().getReportDataShowUrls()) {
            ReportHelper.getInstance().reportToDsp(url);
        }
        AdxReportHelper.report(adInfo, mAdId, "05");
        mListener.onAdLoaded(mAdId, mBannerView);
    }

    @Override
    public void onDownloadFailed(String msg) {
        mListener.onAdLoadFailed(mAdId, 10004, msg);
    }
}
