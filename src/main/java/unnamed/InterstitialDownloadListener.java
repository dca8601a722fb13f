/*
 * Handles the outcome of one interstitial ad download. On completion it checks that the ad's first
 * image exists locally. If it does, it reports the ad with code "04" and passes success to the
 * listener that the manager maps to this ad. On failure it either moves the interstitial queue
 * forward or, when that queue is empty, passes the failure on.
 */
package unnamed;

import android.os.Message;
import android.text.TextUtils;

import com.mobgi.adutil.network.AdxReportHelper;
import com.mobgi.adutil.network.DownloadListener;
import com.mobgi.adutil.parser.AdData;
import com.mobgi.adutil.utils.IdsUtil;
import com.mobgi.adx.AdxAdInterstitialSDK;
import com.mobgi.adx.cache.AdxCacheManager;

public class InterstitialDownloadListener implements DownloadListener {
    final AdxCacheManager manager;
    final AdData.AdInfo adInfo;

    public InterstitialDownloadListener(AdxCacheManager manager, AdData.AdInfo adInfo) {
        this.manager = manager;
        this.adInfo = adInfo;
    }

    @Override
    public void onDownloadStarted() {
    }

    @Override
    public void onDownloadProcess(double currentPrecent, long formatSpeed) {
    }
    @Override
    public void onDownloadCompleted() {
        // Only the first image URL is considered, and an empty image list throws here, outside the
        // try.
        String imgUrl = this.adInfo.getExtraInfo().getImgUrls().get(0);
        String strImageName;
        try {
            // If the name cannot be derived, the exception is printed and no callback fires, so
            // the registered listener hears nothing.
            strImageName = IdsUtil.getFileAllNameByUrl(imgUrl);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        if (!TextUtils.isEmpty(imgUrl) && AdxAdInterstitialSDK.isImageFileExist(strImageName)) {
            AdxReportHelper.report(this.adInfo, "04");
            DownloadListener downloadListener = this.manager.listenerHashMap.get(this.adInfo);
            if (downloadListener != null) {
                downloadListener.onDownloadCompleted();
            }
        }
    }

    @Override
    public void onDownloadFailed(String msg) {
        Message nextMessage;
        // With no interstitials left, the failure goes to the registered listener. Otherwise it is
        // not reported, and the next ad is tried instead.
        if (this.manager.mInterstitialList.size() < 1) {
            DownloadListener downloadListener = this.manager.listenerHashMap.get(this.adInfo);
            if (downloadListener != null) {
                downloadListener.onDownloadFailed("onDownloadFailed");
                return;
            }
            return;
        }
        nextMessage = new Message();
        nextMessage.what = 2;
        // handleMessage is called directly rather than sent, so the next download starts
        // synchronously on this callback's thread.
        this.manager.mHandler.handleMessage(nextMessage);
    }
}
