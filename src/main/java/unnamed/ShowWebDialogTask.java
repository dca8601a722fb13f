/*
 * Creates a titled web dialog for a URL on the manager's activity and shows it, passing its
 * actions to native reward and jump handlers.
 */
package unnamed;

import com.google.extra.WebDialog;
import com.libVigame.CoreManager;

public class ShowWebDialogTask implements Runnable {
    final CoreManager manager;
    final String title;
    final String url;

    public ShowWebDialogTask(CoreManager manager, String title, String url) {
        this.manager = manager;
        this.title = title;
        this.url = url;
    }

    @Override
    public void run() {
        // Unlike the load task, this dialog is not stored in the manager.
        WebDialog dialog = new WebDialog(CoreManager.getActivity(manager), title, url);
        dialog.setLoadListener(new WebDialogActionCallback(this));
        dialog.show();
    }
}
