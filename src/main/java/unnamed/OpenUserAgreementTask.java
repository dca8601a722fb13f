/*
 * Runnable that asks the GameHelper singleton to open the user agreement; run takes no input from
 * the stored manager.
 */
package unnamed;

import com.google.extra.GameHelper;
import com.libVigame.CoreManager;

public class OpenUserAgreementTask implements Runnable {
    final CoreManager manager;

    public OpenUserAgreementTask(CoreManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        GameHelper.getInstance().openUserAgreement();
    }
}
