/*
 * Once the video is prepared, derives mDelay from its length, resets progress for a replay, starts
 * the progress refresh and posts message 2.
 */
package unnamed;

import android.media.MediaPlayer;
import android.os.Message;

import com.mobgi.adx.AdxVideoActivity;
import com.mobgi.common.utils.LogUtil;

public class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    final AdxVideoActivity activity;

    public VideoPreparedListener(AdxVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // getDuration is in milliseconds, so 30000 gives 30; any duration under 1000 gives 0 and
        // is logged as a damaged video, with no refresh and no message.
        activity.mDelay = activity.mVideoView.getDuration() / 1000;
        if (activity.mDelay != 0) {
            if (activity.mReplay) {
                activity.mProgress = 0;
                activity.mReplay = false;
            }
            activity.progressBarRefresh(activity.mDelay);
            Message.obtain(activity.mHandler, 2).sendToTarget();
        } else {
            LogUtil.e("MobgiAds_ADXVideoActivity", "The video has been damaged");
        }
    }
}
