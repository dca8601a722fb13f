/*
 * Loads a Uniplay video ad. On the first run it creates the VideoAd with the video's ad listener
 * and landing-page listener; later runs reuse it.
 */
package unnamed;

import android.app.Activity;

import com.mobgi.platform.video.UniplayVideo;
import com.uniplay.adsdk.VideoAd;

public class UniplayVideoLoadRunnable implements Runnable {

    final UniplayVideo video;
    final Activity activity;
    final String placementId;

    public UniplayVideoLoadRunnable(UniplayVideo video, Activity activity, String placementId) {
        this.video = video;
        this.activity = activity;
        this.placementId = placementId;
    }

    @Override
    public void run() {
        // Init runs only while mVideoAd is null, so later runs with a different activity or
        // placement id still use the first init's values.
        if (video.mVideoAd == null) {
            video.mVideoAd = VideoAd.getInstance().init(
                    activity, placementId, video.mUniplayVideoListener
            );
            video.mVideoAd.setOnLPGClickListener(video.mUniplayLPGListener);
        }
        video.mVideoAd.loadVideoAd();
    }
}
