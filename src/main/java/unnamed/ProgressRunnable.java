/*
 * Advances the activity's progress bar toward 1000, one step per delayMs, and fires the video
 * reward when the count hits triggerReward. It blocks its thread with Thread.sleep between steps
 * until the loop ends.
 */
package unnamed;

import android.view.View;

import com.mobgi.adx.AdxVideoActivity;
import com.mobgi.common.utils.LogUtil;

public class ProgressRunnable implements Runnable {
    final AdxVideoActivity activity;
    final long delayMs;

    public ProgressRunnable(AdxVideoActivity activity, long delayMs) {
        this.activity = activity;
        this.delayMs = delayMs;
    }

    @Override
    public void run() {
        // Stops once mProgress reaches 1000 or is set to -1, as VideoCompletionListener does; with
        // delayMs 30, going from 0 to 1000 needs at least 1000 × 30 ms = 30 s of unpaused time.
        while (activity.mProgress <= 1000 &&
                activity.mProgress != 1000 &&
                activity.mProgress != -1) {
            // While mPause is set, the loop keeps checking without advancing or sleeping.
            if (!activity.mPause) {
                activity.mProgress++;
                activity.mProgressBarView.setProgress(activity.mProgress);
                try {
                    Thread.sleep(delayMs);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The reward needs the exact step, a visible video view and mReplayReward unset.
                if (activity.mProgress == activity.triggerReward && activity.mVideoParentView.getVisibility() == View
                        .VISIBLE && !activity.mReplayReward) {
                    LogUtil.d("MobgiAds_ADXVideoActivity", "progressbar trigger reward");
                    if (activity.mAdxAdShowListener != null) {
                        activity.mAdxAdShowListener.onVideoReward(activity.mAdInfo);
                    }
                }

            }
        }
    }
}
