/*
 * Runnable that runs the manager's cancel runnable if one is registered; with none set, running it
 * does nothing.
 */
package unnamed;

import com.lanreLio.PayManager;

public class PayCancelRunner implements Runnable {
    final PayManager manager;

    public PayCancelRunner(PayManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if(PayManager.getCancelRunnable(this.manager) != null) {
            PayManager.getCancelRunnable(this.manager).run();
        }

    }
}
