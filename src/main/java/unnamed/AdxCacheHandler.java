/*
 * Takes the next queued ad from one of the cache manager's three lists and starts its download,
 * with the list chosen by message code: 1 for video, 2 for interstitial, 3 for native. The lists
 * and the current-item fields belong to the manager, and this handler reads and changes them
 * directly. The download listeners in this package also call handleMessage directly to move their
 * queue forward, so dispatch can run on their thread as well as on the given looper.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mobgi.adutil.parser.AdData;
import com.mobgi.adx.cache.AdxCacheManager;
import com.mobgi.common.utils.LogUtil;

public class AdxCacheHandler extends Handler {
    final AdxCacheManager manager;


    public AdxCacheHandler(AdxCacheManager manager, Looper looper) {
        super(looper);
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // An empty list leaves that queue idle, and unknown codes do nothing beyond the base call
        // above.
        switch (msg.what) {
            case 1:
                LogUtil.i("MobgiAds_AdxCacheManager", "DOWNLOAD_VIDEO_NEXTONE: " + this.manager.mVideoList.size());
                if (this.manager.mVideoList.size() > 0) {
                    // The head is read before it is removed so the manager records which video is
                    // in flight, and downloadVideo gets that same object.
                    this.manager.mVideoAdInfo = this.manager.mVideoList.getFirst();
                    this.manager.mVideoList.removeFirst();
                    this.manager.downloadVideo(this.manager.mVideoAdInfo);
                }
                break;
            case 2:
                LogUtil.i("MobgiAds_AdxCacheManager", "DOWNLOAD_INTERSTITIAL_NEXTONE: " + this.manager.mInterstitialList.size());
                if (this.manager.mInterstitialList.size() > 0) {
                    // As with video, the in-flight interstitial is stored on the manager before
                    // the download starts.
                    this.manager.mInterstitialAdInfo = this.manager.mInterstitialList.getFirst();
                    this.manager.mInterstitialList.removeFirst();
                    this.manager.downloadInterstitial(this.manager.mInterstitialAdInfo);
                    break;
                }
                break;
            case 3:
                LogUtil.i("MobgiAds_AdxCacheManager", "DOWNLOAD_NATIVE_NEXTONE: " + this.manager.mNativeList.size());
                if (this.manager.mNativeList.size() > 0) {
                    AdData.AdInfo adInfo = this.manager.mNativeList.getFirst();
                    // The native ad is indexed by its block id before downloading, so a later ad
                    // with the same id replaces the earlier map entry.
                    this.manager.mNativeMap.put(adInfo.getpBlockId(), adInfo);
                    this.manager.mNativeList.removeFirst();
                    this.manager.downloadNative(adInfo);
                    break;
                }
                break;
        }
    }
}
