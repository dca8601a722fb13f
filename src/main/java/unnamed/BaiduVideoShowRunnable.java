/*
 * Wraps BaiduVideo.showAd in a Runnable so the caller can schedule the show call on another thread
 * or queue.
 */
package unnamed;

import com.mobgi.platform.video.BaiduVideo;

public class BaiduVideoShowRunnable implements Runnable {

    final BaiduVideo video;

    public BaiduVideoShowRunnable(BaiduVideo video) {
        this.video = video;
    }

    @Override
    public void run() {
        video.showAd();
    }
}
