package unnamed;

import com.mobgi.adutil.network.DownloadListener;
import com.mobgi.adx.cache.AdxCacheManager;

public class ForwardingDownloadListener implements DownloadListener {
  final AdxCacheManager manager;
  final DownloadListener internalListener;

  public ForwardingDownloadListener(final AdxCacheManager manager, final DownloadListener internalListener) {
    this.manager = manager;
    this.internalListener = internalListener;
  }

  @Override
  public void onDownloadStarted() {
  }

  @Override
  public void onDownloadProcess(final double progress, final long speed) {
  }

  @Override
  public void onDownloadCompleted() {
    if (this.internalListener != null) {
      this.internalListener.onDownloadCompleted();
    }
  }

  @Override
  public void onDownloadFailed(final String s) {
    if (this.internalListener != null) {
      this.internalListener.onDownloadFailed(s);
    }
  }
}
