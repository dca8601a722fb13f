/*
 * Handles the native-ad cache callbacks for a Mobgi_YSVideo. A failure sets status 4 and forwards
 * the error. Cache ready sets mAdReady, and if the HTML download has already set mHtmlReady it
 * sets status 2, reports "04" and calls onAdLoaded. The download listener does the same with the
 * flags swapped, so whichever finishes second completes the load. It then copies display fields
 * from the cached native bean into the video.
 */
package unnamed;

import com.mobgi.MobgiAdsError;
import com.mobgi.adutil.NativeCacheManager;
import com.mobgi.adutil.network.ReportHelper;
import com.mobgi.adutil.parser.NativeAdBean;
import com.mobgi.common.utils.LogUtil;
import com.mobgi.listener.InterstitialAdEventListener;
import com.mobgi.platform.videonative.Mobgi_YSVideo;

public class MobgiYsVideoCacheListener implements InterstitialAdEventListener {

    final Mobgi_YSVideo video;
    /**
     * Key used to look up the cached native bean in onCacheReady.
     */
    final String placementId;

    public MobgiYsVideoCacheListener(Mobgi_YSVideo video, String placementId) {
        this.video = video;
        this.placementId = placementId;
    }

    /**
     * Click, close and show are only logged here.
     */
    @Override
    public void onAdClick(String blockId) {
        LogUtil.d("MobgiAds_Mobgi_YSVideo", "onAdClick");
    }

    @Override
    public void onAdClose(String blockId) {
        LogUtil.d("MobgiAds_Mobgi_YSVideo", "onAdClose");
    }

    @Override
    public void onAdFailed(String blockId, MobgiAdsError error, String message) {
        LogUtil.d("MobgiAds_Mobgi_YSVideo", "onAdFailed:" + message);
        video.mStatusCode = 4;
        if (video.mVideoEventListener != null) {
            video.mVideoEventListener.onAdLoadFailed(video.mOurBlockId, error, message);
        }
    }

    @Override
    public void onAdShow(String blockId, String platformName) {
        LogUtil.d("MobgiAds_Mobgi_YSVideo", "onAdShow");
    }

    @Override
    public void onCacheReady(String blockId) {
        LogUtil.d("MobgiAds_Mobgi_YSVideo", "onCacheReady");
        video.mAdReady = true;
        // If the HTML is not ready yet, nothing is announced; onDownloadCompleted fires onAdLoaded
        // once it sets mHtmlReady.
        if (video.mHtmlReady) {
            video.mStatusCode = 2;
            ReportHelper.Builder builder = new ReportHelper.Builder()
                    .setEventType("04")
                    .setDspId("Mobgi_YS")
                    .setDspVersion("4.5.1");
            ReportHelper.getInstance().reportVideo(builder);
            if (video.mVideoEventListener != null) {
                video.mVideoEventListener.onAdLoaded(video.mOurBlockId);
            }
        }
        // This copy runs after onAdLoaded, so a listener that reads these fields synchronously
        // inside onAdLoaded sees their earlier values.
        video.mNativeAdBeanPro = NativeCacheManager.getInstance().getNativeCache(placementId, "Mobgi");
        // An existing bean is reused and overwritten field by field rather than replaced.
        if (video.mNativeAdBean == null) {
            video.mNativeAdBean = new NativeAdBean();
        }
        video.mNativeAdBean.platformName = "Mobgi_YS";
        video.mNativeAdBean.desc = video.mNativeAdBeanPro.desc;
        video.mNativeAdBean.iconUrl = video.mNativeAdBeanPro.iconUrl;
        // Only the first image URL is kept, so the list must hold at least one entry.
        video.mNativeAdBean.imageUrl = video.mNativeAdBeanPro.imageUrl.get(0);
        video.mNativeAdBean.title = video.mNativeAdBeanPro.title;
        video.mScore = String.valueOf(video.mNativeAdBeanPro.score);
        video.mAction = video.mNativeAdBeanPro.actionText;
    }
}
