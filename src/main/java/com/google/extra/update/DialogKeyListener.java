package com.google.extra.update;

import android.content.DialogInterface;
import android.view.KeyEvent;

public class DialogKeyListener implements DialogInterface.OnKeyListener {
    final UpdateDialogHandler handler;

    DialogKeyListener(UpdateDialogHandler handler) {
        this.handler = handler;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning true marks the event handled, for both key down and key up.
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
