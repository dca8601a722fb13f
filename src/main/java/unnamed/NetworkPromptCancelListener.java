/*
 * Handler for the negative button of the network settings prompt; it only closes the dialog, so
 * cancelling does nothing more.
 */
package unnamed;

import android.content.DialogInterface;

class NetworkPromptCancelListener implements DialogInterface.OnClickListener {
    final NetworkSettingsPromptTask task;

    NetworkPromptCancelListener(NetworkSettingsPromptTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
