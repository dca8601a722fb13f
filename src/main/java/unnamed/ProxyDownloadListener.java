/*
 * Passes only the end of a download on to an inner listener. Start and progress callbacks are
 * swallowed, while completion and failure are forwarded, with the failure message unchanged.
 */
package unnamed;

import com.mobgi.adutil.network.DownloadListener;
import com.mobgi.adx.cache.AdxCacheManager;

public class ProxyDownloadListener implements DownloadListener {
    final AdxCacheManager manager;
    final DownloadListener internalListener;

    public ProxyDownloadListener(AdxCacheManager manager, DownloadListener downloadListener) {
        this.manager = manager;
        this.internalListener = downloadListener;
    }

    /**
     * Left empty, so the inner listener never receives start or progress events through this
     * proxy.
     */
    @Override
    public void onDownloadStarted() {
    }

    @Override
    public void onDownloadProcess(double currentPrecent, long formatSpeed) {
    }

    @Override
    public void onDownloadCompleted() {
        if (this.internalListener != null) {
            this.internalListener.onDownloadCompleted();
        }
    }

    @Override
    public void onDownloadFailed(String msg) {
        if (this.internalListener != null) {
            this.internalListener.onDownloadFailed(msg);
        }
    }
}
