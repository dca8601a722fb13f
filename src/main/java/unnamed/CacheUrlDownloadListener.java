/*
 * Wraps a caller's download listener for one url so that the manager's mUrlSet loses that url once
 * the download ends, whether it completes or fails, and then relays the event. Start and progress
 * events pass straight through. A null wrapped listener means each callback only does the set
 * bookkeeping.
 */
package unnamed;

import com.mobgi.adutil.network.DownloadListener;
import com.mobgi.adx.cache.CacheDownloadManager;
import com.mobgi.common.utils.LogUtil;

public class CacheUrlDownloadListener implements DownloadListener {
    final CacheDownloadManager manager;
    final DownloadListener listener;
    final String url;

    public CacheUrlDownloadListener(CacheDownloadManager manager, DownloadListener downloadListener, String url) {
        this.manager = manager;
        this.listener = downloadListener;
        this.url = url;
    }

    @Override
    public void onDownloadStarted() {
        if (this.listener != null) {
            this.listener.onDownloadStarted();
        }
    }

    @Override
    public void onDownloadProcess(double currentPrecent, long formatSpeed) {
        if (this.listener != null) {
            this.listener.onDownloadProcess(currentPrecent, formatSpeed);
        }
    }

    @Override
    public void onDownloadCompleted() {
        // The url leaves the set before the wrapped listener runs, so a callback that checks
        // mUrlSet already sees it gone.
        if (this.manager.mUrlSet != null) {
            this.manager.mUrlSet.remove(this.url);
        }
        if (this.listener != null) {
            this.listener.onDownloadCompleted();
        }
    }

    @Override
    public void onDownloadFailed(String msg) {
        if (this.manager.mUrlSet != null) {
            LogUtil.d("MobgiAds_CacheDownloadManager", "remove url-->" + this.url);
            this.manager.mUrlSet.remove(this.url);
        }
        if (this.listener != null) {
            this.listener.onDownloadFailed(msg);
        }
    }
}
