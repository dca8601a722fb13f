/*
 * A dialog button listener that opens the system wireless settings screen. It starts that screen
 * from the activity CoreManager returns for the manager of the NetworkSettingsPromptTask it was
 * built with.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.libVigame.CoreManager;

class NetworkSettingsConfirmListener implements DialogInterface.OnClickListener {
    final NetworkSettingsPromptTask task;

    NetworkSettingsConfirmListener(NetworkSettingsPromptTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is ignored, so any button given this listener opens the settings.
        CoreManager.getActivity(task.manager).startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
    }
}
