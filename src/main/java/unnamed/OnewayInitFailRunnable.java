/*
 * Reports a failed Oneway init by passing the stored throwable to the callback's fail method; when
 * the callback is null, run does nothing. The controller is stored but not read in run.
 */
package unnamed;

import com.mobgi.platform.core.InitCallback;
import com.mobgi.platform.thirdparty.OnewayController;

public class OnewayInitFailRunnable implements Runnable {

	final OnewayController controller;
	final InitCallback callback;
	final Throwable error;

	public OnewayInitFailRunnable(OnewayController controller, InitCallback callback, Throwable e) {
		this.controller = controller;
		this.callback = callback;
		this.error = e;
	}

	@Override
	public void run() {
		if (callback != null) {
			callback.fail(error);
		}
	}
}
