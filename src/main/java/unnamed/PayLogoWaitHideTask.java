/*
 * Asks the manager's logo-wait listener, if one is set, to remove the waiting logo for this
 * agent's pay type.
 */
package unnamed;

import com.lanreLio.BasePayAgent;
import com.lanreLio.PayManager;

public class PayLogoWaitHideTask implements Runnable {
    final PayManager manager;
    final BasePayAgent agent;

    public PayLogoWaitHideTask(PayManager manager, BasePayAgent agent) {
        this.manager = manager;
        this.agent = agent;
    }

    @Override
    public void run() {
        if(PayManager.getLogoWaitListener(this.manager) != null) {
            // The pay type is converted to a String by concatenation, and that text is the key the
            // listener receives.
            PayManager.getLogoWaitListener(this.manager).onRequestRemoveLogoWait(this.agent.getPayType() + "");
        }

    }
}
