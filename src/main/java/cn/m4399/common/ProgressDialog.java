/*
 * Modal progress dialog whose style, layout and message view are looked up by resource name at run
 * time; show builds and displays it in one call.
 */
package cn.m4399.common;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import cn.m4399.recharge.utils.common.FtnnRes;

/**
 * A progress dialog with a message, not cancelable.
 */
public class ProgressDialog extends Dialog {

    public ProgressDialog(Context context) {
        // No message is given, so the message text is left empty.
        this(context, null);
    }

    public ProgressDialog(Context context, String message) {
        super(context, FtnnRes.RStyle("m4399RecProgressDialogStyle"));
        setContentView(FtnnRes.RLayout("m4399_progress_dialog"));
        setCancelable(false);
        ((TextView) findViewById(FtnnRes.RId("pgd_message"))).setText(message);
    }

    public static ProgressDialog show(Context context, String message) {
        ProgressDialog dialog = new ProgressDialog(context, message);
        dialog.show();
        return dialog;
    }
}
