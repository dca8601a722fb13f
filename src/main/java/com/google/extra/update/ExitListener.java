package com.google.extra.update;

import android.app.Activity;
import android.content.DialogInterface;

public class ExitListener implements DialogInterface.OnClickListener {
    final UpdateDialogHandler handler;

    ExitListener(UpdateDialogHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Constant-first equals keeps a null update type from throwing.
        if ("1".equals(handler.updateInfo.updateType)) {
            ((Activity) handler.context).finish();
        }
    }
}
