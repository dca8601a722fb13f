/*
 * Plays the Uniplay video only when an ad object exists and statusCode is 2, the value set on
 * ready. Otherwise it sets status 4 and reports a play failure plus onUnlockPlatform(2).
 */
package unnamed;

import com.mobgi.platform.video.UniplayVideo;

public class UniplayVideoPlayRunnable implements Runnable {

    final UniplayVideo video;

    public UniplayVideoPlayRunnable(UniplayVideo video) {
        this.video = video;
    }

    @Override
    public void run() {
        if (video.mVideoAd != null && video.statusCode == 2) {
            video.mVideoAd.playVideoAd();
            // The status stays 2 here until onVideoAdStart sets 3, after which another run takes
            // the failure branch.
            video.reportEvent("14");
        } else {
            video.statusCode = 4;
            if (video.mVideoEventListener != null) {
                video.mVideoEventListener.onPlayFailed(video.mOurBlockId);
                video.mVideoEventListener.onUnlockPlatform(2);
            }
        }
    }
}
