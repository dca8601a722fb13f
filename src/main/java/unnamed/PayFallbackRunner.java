/*
 * Runnable that picks exactly one handler from the manager when it runs, so each run triggers a
 * single handler.
 */
package unnamed;

import com.lanreLio.PayManager;

public class PayFallbackRunner implements Runnable {
    final PayManager manager;

    public PayFallbackRunner(PayManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        // Prefer the fallback runnable, then the cancel runnable, then the manager's default handling
        if(PayManager.getFallbackRunnable(this.manager) == null) {
            // Reached only when no fallback runnable is registered.
            if(PayManager.getCancelRunnable(this.manager) != null) {
                PayManager.getCancelRunnable(this.manager).run();
            } else {
                PayManager.runDefaultFallback(this.manager);
            }
        } else {
            // A registered fallback wins even when a cancel runnable also exists.
            PayManager.getFallbackRunnable(this.manager).run();
        }

    }
}
