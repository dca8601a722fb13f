/*
 * Signals a successful Oneway init by calling success on the stored callback; when the callback is
 * null, run does nothing. The controller is kept but not used in run.
 */
package unnamed;

import com.mobgi.platform.core.InitCallback;
import com.mobgi.platform.thirdparty.OnewayController;

public class OnewayInitSuccessNotifier implements Runnable {

    final OnewayController controller;
    final InitCallback callback;

    public OnewayInitSuccessNotifier(OnewayController controller, InitCallback callback) {
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback != null) {
            callback.success();
        }
    }
}
