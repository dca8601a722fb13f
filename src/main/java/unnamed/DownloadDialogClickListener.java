/*
 * Dialog button handler that clears the pause flag, resumes the video, dismisses the dialog and
 * starts ApkDownloadService with the ad info under the extra key extra_adinfo.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.mobgi.adutil.download.ApkDownloadService;
import com.mobgi.adx.AdxVideoActivity;

public class DownloadDialogClickListener implements DialogInterface.OnClickListener {
    final AdxVideoActivity activity;

    public DownloadDialogClickListener(AdxVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // Clearing mPause lets ProgressRunnable advance again.
        activity.mPause = false;
        activity.mVideoView.start();
        dialog.dismiss();
        activity.startService(new Intent(activity, ApkDownloadService.class).putExtra("extra_adinfo",
                activity.mAdInfo));
    }
}
