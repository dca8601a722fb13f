/*
 * Wraps GDTVideo.showAd in a Runnable so the caller can schedule the show call on another thread
 * or queue.
 */
package unnamed;

import com.mobgi.platform.video.GDTVideo;

public class GDTVideoShowRunnable implements Runnable {
    final GDTVideo video;

    public GDTVideoShowRunnable(GDTVideo video) {
        this.video = video;
    }

    @Override
    public void run() {
        video.showAd();
    }
}
