/*
 * Wraps one call that sets the given config id on the floating info view's app info panel, so it
 * can be posted as a Runnable.
 */
package unnamed;

import com.mobgi.ads.checker.view.FloatMobgiInfoView;

public class FloatConfigIdTask implements Runnable {
    public FloatConfigIdTask(FloatMobgiInfoView floatMobgiInfoView, String configId) {
        this.view = floatMobgiInfoView;
        this.configId = configId;
    }

    final FloatMobgiInfoView view;
    final String configId;

    @Override
    public void run() {
        view.mAppInfoView.setConfigId(configId);
    }
}
