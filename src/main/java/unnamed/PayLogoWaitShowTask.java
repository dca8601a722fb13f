/*
 * Asks the manager's logo-wait listener, if one is set, to add a waiting logo for this agent's pay
 * type.
 */
package unnamed;

import com.lanreLio.BasePayAgent;
import com.lanreLio.PayManager;

public class PayLogoWaitShowTask implements Runnable {
    final PayManager manager;
    final BasePayAgent agent;

    public PayLogoWaitShowTask(PayManager manager, BasePayAgent agent) {
        this.manager = manager;
        this.agent = agent;
    }

    @Override
    public void run() {
        if(PayManager.getLogoWaitListener(this.manager) != null) {
            // Passes the same text key as the hide task, so show and hide refer to the same agent.
            PayManager.getLogoWaitListener(this.manager).onRequestAddLogoWait(this.agent.getPayType() + "");
        }

    }
}
