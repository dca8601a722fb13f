/*
 * Logs playback errors with MediaPlayer's what and extra codes.
 */
package unnamed;

import android.media.MediaPlayer;

import com.mobgi.adx.AdxVideoActivity;
import com.mobgi.common.utils.LogUtil;

public class VideoErrorListener implements MediaPlayer.OnErrorListener {
    final AdxVideoActivity activity;

    public VideoErrorListener(AdxVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        LogUtil.e("MobgiAds_ADXVideoActivity", "Video play error, what=" + what + ", extra=" + extra);
        // Returning true marks the error as handled, so MediaPlayer does not go on to call the
        // OnCompletionListener.
        return true;
    }
}
