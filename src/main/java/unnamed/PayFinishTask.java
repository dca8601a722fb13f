/*
 * Passes a finished payment's params to the manager's result callback; if no callback is set, the
 * result is dropped.
 */
package unnamed;

import com.lanreLio.PayManager;
import com.lanreLio.PayParams;

public class PayFinishTask implements Runnable {
    final PayManager manager;
    final PayParams params;

    public PayFinishTask(PayManager manager, PayParams params) {
        this.manager = manager;
        this.params = params;
    }

    @Override
    public void run() {
        if(PayManager.getResultCallback(this.manager) != null) {
            PayManager.getResultCallback(this.manager).onPayFinish(this.params);
        }

    }
}
