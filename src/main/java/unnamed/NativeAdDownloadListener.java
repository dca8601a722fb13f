/*
 * After a native ad download finishes, checks whether every image and the icon for the ad are
 * present under the native root path. Only then does it signal success to the listener the manager
 * holds for this ad. File names come from IdsUtil for each URL, and failures are passed on with
 * their message unchanged.
 */
package unnamed;

import com.mobgi.MobgiAdsConfig;
import com.mobgi.adutil.network.DownloadListener;
import com.mobgi.adutil.parser.AdData;
import com.mobgi.adutil.utils.IdsUtil;
import com.mobgi.adx.cache.AdxCacheManager;

import java.util.List;

public class NativeAdDownloadListener implements DownloadListener {
    final AdxCacheManager manager;
    final AdData.AdInfo adInfo;

    public NativeAdDownloadListener(AdxCacheManager manager, AdData.AdInfo adInfo) {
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
        // Counts the images already on disk, so success depends on the files present now and not
        // on which download just ended.
        int completeCount = 0;
        List<String> imageUrls = this.adInfo.getExtraInfo().getImgUrls();
        int imageCount = imageUrls.size();
        for (String imgUrl : imageUrls) {
            if (AdxCacheManager.getImageFileIsExist(MobgiAdsConfig.AD_NATIVE_ROOT_PATH + IdsUtil.getFileAllNameByUrl(imgUrl))) {
                completeCount++;
                // Success fires once, when the found count reaches the total and the icon file
                // also exists. For example, with 3 images all present, the check passes on the
                // third. A missing image means no callback at all, and an empty image list never
                // fires.
                if (completeCount == imageCount && AdxCacheManager.getImageFileIsExist(MobgiAdsConfig.AD_NATIVE_ROOT_PATH + IdsUtil.getFileAllNameByUrl(this.adInfo.getBasicInfo().getIconUrl()))) {
                    DownloadListener downloadListener = this.manager.listenerHashMap.get(this.adInfo);
                    if (downloadListener != null) {
                        downloadListener.onDownloadCompleted();
                    }
                }
            }
        }
    }

    @Override
    public void onDownloadFailed(String msg) {
        // Failure is passed on whatever the queue state, unlike the video and interstitial
        // listeners, and nothing moves to the next native ad.
        DownloadListener downloadListener = this.manager.listenerHashMap.get(this.adInfo);
        if (downloadListener != null) {
            downloadListener.onDownloadFailed(msg);
        }
    }
}
