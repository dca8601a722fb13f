/*
 * Runnable wrapper that looks up the manager's event runnable when it runs and calls it; if that
 * runnable is null, it does nothing.
 */
package unnamed;

import com.lanreLio.PayManager;

public class PayEventRunner implements Runnable {
    final PayManager manager;

    public PayEventRunner(PayManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if(PayManager.getEventRunnable(this.manager) != null) {
            PayManager.getEventRunnable(this.manager).run();
        }

    }
}
