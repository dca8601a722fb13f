/*
 * Builds an alert on the manager's activity that says the network connection is unavailable and
 * asks whether to open the network settings.
 */
package unnamed;

import android.app.AlertDialog;

import com.libVigame.CoreManager;

public class NetworkSettingsPromptTask implements Runnable {
    final CoreManager manager;

    public NetworkSettingsPromptTask(CoreManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(CoreManager.getActivity(manager));
        // Settings goes to the confirm listener; Cancel only dismisses the dialog.
        builder.setTitle("网络设置提示").setMessage("网络连接不可用,是否进行设置?").setPositiveButton("设置", new NetworkSettingsConfirmListener(this)).setNegativeButton("取消", new NetworkPromptCancelListener(this)).show();
    }
}
