/*
 * Wraps a BaiduVideo ad load in a Runnable so the caller can post it to another thread or queue;
 * run passes the stored activity and block id to loadAd.
 */
package unnamed;

import android.app.Activity;

import com.mobgi.platform.video.BaiduVideo;

public class BaiduVideoLoadRunnable implements Runnable {

    final BaiduVideo video;
    final Activity activity;
    final String blockId;

    public BaiduVideoLoadRunnable(BaiduVideo video, Activity activity, String blockId) {
        this.video = video;
        this.activity = activity;
        this.blockId = blockId;
    }

    @Override
    public void run() {
        video.loadAd(activity, blockId);
    }
}
