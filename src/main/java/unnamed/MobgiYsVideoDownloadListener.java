/*
 * Handles the HTML download for a Mobgi_YSVideo. On completion it sets mHtmlReady, unzips the file
 * at mHtmlUrl, and finishes loading if onCacheReady has already set mAdReady. On failure it sets
 * status 4 and reports a load failure.
 */
package unnamed;

import com.mobgi.MobgiAdsError;
import com.mobgi.adutil.network.DownloadListener;
import com.mobgi.adutil.network.ReportHelper;
import com.mobgi.adutil.utils.IdsUtil;
import com.mobgi.common.utils.LogUtil;
import com.mobgi.platform.videonative.Mobgi_YSVideo;

public class MobgiYsVideoDownloadListener implements DownloadListener {

    final Mobgi_YSVideo video;

    public MobgiYsVideoDownloadListener(Mobgi_YSVideo video) {
        this.video = video;
    }

    @Override
    public void onDownloadCompleted() {
        LogUtil.d("MobgiAds_Mobgi_YSVideo", "onDownloadCompleted");
        video.mHtmlReady = true;
        IdsUtil.unzip(video.mHtmlUrl);
        // Loading completes here only when the native cache arrived first; otherwise onCacheReady
        // performs the same steps later.
        if (video.mAdReady) {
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
    }

    @Override
    public void onDownloadFailed(String msg) {
        LogUtil.d("MobgiAds_Mobgi_YSVideo", "onDownloadFailed: " + msg);
        video.mStatusCode = 4;
        if (video.mVideoEventListener != null) {
            // The download message becomes the error text, paired with a fixed INTERNAL_ERROR
            // code.
            video.mVideoEventListener.onAdLoadFailed(
                video.mOurBlockId, MobgiAdsError.INTERNAL_ERROR, msg
            );
        }
    }

    /**
     * Progress and start are ignored; only completion and failure change state.
     */
    @Override
    public void onDownloadProcess(double percent, long speed) {
    }

    @Override
    public void onDownloadStarted() {
    }
}
