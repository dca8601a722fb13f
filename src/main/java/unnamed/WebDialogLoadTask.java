/*
 * Creates a web dialog for the URL on the manager's activity, stores it in the manager and starts
 * loading it without showing it; ShowDialogTask shows it later.
 */
package unnamed;

import com.google.extra.WebDialog;
import com.libVigame.CoreManager;

public class WebDialogLoadTask implements Runnable {
    final CoreManager manager;
    final String url;

    public WebDialogLoadTask(CoreManager manager, String url) {
        this.manager = manager;
        this.url = url;
    }

    @Override
    public void run() {
        // Replaces any dialog stored earlier; this one has an empty title.
        CoreManager.setWebDialog(manager, new WebDialog(CoreManager.getActivity(manager), "", url));
        CoreManager.getWebDialog(manager).setLoadListener(new WebDialogLoadCallback(this));
        CoreManager.getWebDialog(manager).init();
    }
}
