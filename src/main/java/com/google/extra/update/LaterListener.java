/*
 * Dialog button listener whose click dismisses the dialog. It also keeps a reference to the update
 * handler.
 */
package com.google.extra.update;

import android.content.DialogInterface;

public class LaterListener implements DialogInterface.OnClickListener {
    final UpdateDialogHandler handler;

    LaterListener(UpdateDialogHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
