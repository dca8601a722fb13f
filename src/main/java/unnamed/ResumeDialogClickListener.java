/*
 * Dialog button handler that clears the pause flag, restarts the video and dismisses the dialog;
 * it matches DownloadDialogClickListener but starts no download.
 */
package unnamed;

import android.content.DialogInterface;

import com.mobgi.adx.AdxVideoActivity;

public class ResumeDialogClickListener implements DialogInterface.OnClickListener {
    final AdxVideoActivity activity;

    public ResumeDialogClickListener(AdxVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.mPause = false;
        activity.mVideoView.start();
        dialog.dismiss();
    }
}
