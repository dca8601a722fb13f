package unnamed;

import com.mobgi.platform.core.InitCallback;
import com.mobgi.platform.thirdparty.OnewayController;

public class OnewayInitSuccessRunnable implements Runnable {

	final OnewayController controller;
	final InitCallback callback;

	public OnewayInitSuccessRunnable(OnewayController controller, InitCallback callback) {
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
