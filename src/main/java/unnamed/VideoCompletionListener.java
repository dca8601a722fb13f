/*
 * When the ad video ends, notifies the show listener, sets mProgress to -1 so ProgressRunnable's
 * loop ends, and posts a message chosen by the landing page URL.
 */
package unnamed;

import android.media.MediaPlayer;
import android.os.Message;
import android.text.TextUtils;

import com.mobgi.adx.AdxVideoActivity;

public class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    final AdxVideoActivity activity;

    public VideoCompletionListener(AdxVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (activity.mAdxAdShowListener != null) {
            activity.mAdxAdShowListener.onVideoOver(activity.mAdInfo);
        }
        activity.mProgress = -1;
        //视频结束后，根据是否有落地页的html（非zip）发送不同的消息
        if (!TextUtils.isEmpty(activity.mAdInfo.getExtraInfo().getHtmlUrl()) && !activity.mAdInfo.getExtraInfo().
                getHtmlUrl().endsWith(".zip")) {
            Message.obtain(activity.mHandler, 7).sendToTarget();
        } else {
            Message.obtain(activity.mHandler, 3).sendToTarget();
        }
    }
}
