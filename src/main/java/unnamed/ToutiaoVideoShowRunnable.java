/*
 * Shows the loaded Toutiao rewarded video and then drops the reference, so this runnable shows
 * each loaded ad at most once. If no ad is held, it sets status 4 and reports a play failure plus
 * onUnlockPlatform(2).
 */
package unnamed;

import android.app.Activity;

import com.mobgi.common.utils.LogUtil;
import com.mobgi.platform.video.ToutiaoVideo;

public class ToutiaoVideoShowRunnable implements Runnable {

    final ToutiaoVideo video;
    final Activity activity;

    public ToutiaoVideoShowRunnable(ToutiaoVideo video, Activity activity) {
        this.video = video;
        this.activity = activity;
    }

    @Override
    public void run() {
        if (video.mTTRewardVideoAd != null) {
            video.mTTRewardVideoAd.showRewardVideoAd(activity);
            video.reportEvent("14");
            // Because the ad is cleared, a second run without a new load takes the failure branch.
            video.mTTRewardVideoAd = null;
        } else {
            LogUtil.e("MobgiAds_ToutiaoVideo", "Return ready status, but TTRewardVideoAd is null.");
            video.mStatusCode = 4;
            if (video.mVideoEventListener != null) {
                video.mVideoEventListener.onPlayFailed(video.mOurBlockId);
                video.mVideoEventListener.onUnlockPlatform(2);
            }
        }
    }
}
