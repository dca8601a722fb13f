/*
 * Drives one ADX image interstitial. preload asks the config manager for the block's DSP config,
 * and onFinished hands the ADs it receives to the cache manager. Each finished download lets
 * onDownloadCompleted pick the first cached image AD, and show builds a translucent dialog around
 * that AD. Events reach the app through the interstitial listener, each call carrying this
 * object's block id.
 */
package com.mobgi.adx;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.mobgi.MobgiAdsConfig;
import com.mobgi.MobgiAdsError;
import com.mobgi.adutil.JumpHelper;
import com.mobgi.adutil.network.AdxReportHelper;
import com.mobgi.adutil.network.DownloadListener;
import com.mobgi.adutil.network.ReportHelper;
import com.mobgi.adutil.parser.AdData;
import com.mobgi.adx.cache.AdxCacheManager;
import com.mobgi.common.utils.LogUtil;
import com.mobgi.core.config.AdConfigManager;
import com.mobgi.listener.AdConfigRequestListener;
import com.mobgi.listener.InterstitialAdEventListener;

import java.util.Collections;
import java.util.List;

/**
 * The ADX image interstitial of one ADX block: loads its ads, caches their images and shows the first cached one.
 */
public class AdxAdInterstitialSDK implements AdConfigRequestListener, DownloadListener {
    private static final String TAG = "MobgiAds_AdxAdInterstitialSDK";

    private final String mBlockId;
    private final InterstitialAdEventListener mListener;
    /**
     * Starts empty rather than null, so a download callback that comes before any config has an
     * empty list to search.
     */
    private List<AdData.AdInfo> mAdInfos = Collections.emptyList();
    /**
     * The AD picked for show; it is null until a cached image AD is found and is reset by each
     * preload.
     */
    private AdData.AdInfo mAdInfo;

    public AdxAdInterstitialSDK(String blockId, InterstitialAdEventListener listener) {
        mBlockId = blockId;
        mListener = listener;
    }

    public static boolean isImageFileExist(String imageName) {
        return AdxCacheManager.getImageFileIsExist(MobgiAdsConfig.AD_IMAGE_ROOT_PATH + imageName);
    }

    public void preload() {
        mAdInfo = null;
        AdConfigManager.get().requestDspConfig(2, mBlockId, this);
    }

    @Override
    public void onFinished(String configKey) {
        AdData adData = AdConfigManager.get().getDspConfig(2, configKey);
        if (adData == null || adData.adInfos.isEmpty()) {
            LogUtil.w(TAG, "There is no ADX interstitial AD for the block " + configKey);
            mListener.onAdFailed(mBlockId, MobgiAdsError.CONFIG_DATA_ERROR, "No AD.");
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
        // Only the first completion after preload that finds a cached image AD stores it and
        // reports the cache ready, and later completions leave the pick unchanged. The assignment
        // sits inside the condition, so the search runs only while nothing is picked.
        if (mAdInfo == null && (mAdInfo = AdxCacheManager.getCachedImageAd(mAdInfos)) != null) {
            mListener.onCacheReady(mBlockId);
        }
    }

    @Override
    public void onDownloadFailed(String msg) {
        // Every download failure is passed on, even when an AD is already picked.
        mListener.onAdFailed(mBlockId, MobgiAdsError.INTERNAL_ERROR, msg);
    }

    public void show(Activity activity) {
        // Kept in a local so that the click and the reports refer to the shown AD even if a later
        // preload clears the field.
        AdData.AdInfo adInfo = mAdInfo;
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
        FrameLayout layout = new FrameLayout(activity);
        ImageView image = new ImageView(activity);
        image.setId(android.R.id.icon);
        image.setImageBitmap(BitmapFactory.decodeFile(AdxCacheManager.getImagePath(adInfo)));
        image.setOnClickListener(v -> {
            for (String url : adInfo.getEventTraking().getReportDataClickUrls()) {
                ReportHelper.getInstance().reportToDsp(url);
            }
            AdxReportHelper.report(adInfo, mBlockId, "06");
            mListener.onAdClick(mBlockId);
            new JumpHelper().jump(activity, adInfo, layout, null);
        });
        layout.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        ImageView close = new ImageView(activity);
        close.setId(android.R.id.closeButton);
        close.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        // Closing by this button or by the back key dismisses the dialog, which fires onAdClose
        // through the dismiss listener.
        close.setOnClickListener(v -> dialog.dismiss());
        layout.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        dialog.setContentView(layout);
        dialog.setOnDismissListener(d -> mListener.onAdClose(mBlockId));
        dialog.show();
        // The show reports go out after dialog.show(), in the same DSP-then-ADX order and with the
        // same "05" code that the splash and feed ADs use.
        for (String url : adInfo.getEventTraking().getReportDataShowUrls()) {
            ReportHelper.getInstance().reportToDsp(url);
        }
        AdxReportHelper.report(adInfo, mBlockId, "05");
        mListener.onAdShow(mBlockId, "Mobgi");
    }
}
