/*
 * Dialog button listener that forwards each click, with its dialog and button index, to the
 * handler's downloadListener.
 */
package com.google.extra.update;

import android.content.DialogInterface;

public class ForcedDownloadListener implements DialogInterface.OnClickListener {
    final UpdateDialogHandler handler;

    ForcedDownloadListener(UpdateDialogHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        handler.downloadListener.onClick(dialog, which);
    }
}
