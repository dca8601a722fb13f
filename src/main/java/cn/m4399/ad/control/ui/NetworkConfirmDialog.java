package cn.m4399.ad.control.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import cn.m4399.support.NetworkUtil;

/**
 * Asks the user before using mobile data; on Wi-Fi it goes on at once.
 */
public class NetworkConfirmDialog {
    /**
     * @param texts Title, positive and negative button string ids.
     */
    public static void show(Activity activity, int[] texts, DialogInterface.OnClickListener listener) {
        // On Wi-Fi the listener is called at once with a null dialog, so listeners must not use
        // the dialog argument.
        if (NetworkUtil.isWifi()) {
            listener.onClick(null, DialogInterface.BUTTON_POSITIVE);
            return;
        }
        // texts needs at least three ids. Because the dialog can't be cancelled, the listener
        // always gets one of the two buttons.
        new AlertDialog.Builder(activity)
                .setTitle(texts[0])
                .setPositiveButton(texts[1], listener)
                .setNegativeButton(texts[2], listener)
                .setCancelable(false)
                .show();
    }
}
