/*
 * Shows the web dialog stored in the manager, which must be set first, for example by
 * WebDialogLoadTask.
 */
package unnamed;

import com.libVigame.CoreManager;

public class ShowDialogTask implements Runnable {
    final CoreManager manager;

    public ShowDialogTask(CoreManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        CoreManager.getWebDialog(manager).show();
    }
}
