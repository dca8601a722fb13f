package com.google.extra.update;

import android.content.DialogInterface;
import android.view.KeyEvent;

public class ProgressKeyListener implements DialogInterface.OnKeyListener {
    final UpdateDialogHandler handler;

    ProgressKeyListener(UpdateDialogHandler handler) {
        this.handler = handler;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning true marks the event handled, for both key down and key up.
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
