/*
 * Opens the activity web page for the given URL through the GameHelper singleton, unless the
 * network state says otherwise.
 */
package unnamed;

import com.google.extra.GameHelper;
import com.google.extra.platform.Utils;
import com.libVigame.CoreManager;

public class OpenActivityWebTask implements Runnable {
    final CoreManager manager;
    final String url;

    public OpenActivityWebTask(CoreManager manager, String url) {
        this.manager = manager;
        this.url = url;
    }

    @Override
    public void run() {
        // Net state 0 calls setNetworkMethod on the manager instead of opening the page.
        if(Utils.get_net_state() == 0) {
            manager.setNetworkMethod();
        } else {
            GameHelper.getInstance().openActivityWeb(url);
        }

    }
}
