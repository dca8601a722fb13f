/*
 * Dialog button handler that closes the dialog and starts ApkDownloadService with the ad's info in
 * the "extra_adinfo" extra; the clicked button index is not checked, so any button wired to it
 * starts the download.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.mobgi.adutil.JumpHelper;
import com.mobgi.adutil.download.ApkDownloadService;
import com.mobgi.adutil.parser.AdData;

public class ApkDownloadClickListener implements DialogInterface.OnClickListener {

    public ApkDownloadClickListener(JumpHelper jumpHelper, Context context, AdData.AdInfo adInfo) {
        this.helper = jumpHelper;
        this.context = context;
        this.info = adInfo;
    }

    final JumpHelper helper;
    final Context context;
    final AdData.AdInfo info;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        context.startService(new Intent(context, ApkDownloadService.class).putExtra("extra_adinfo", info));
    }
}
