/*
 * Runnable that hands a config error bean to the info view's cache panel, so the report can be
 * queued and carried out later on another thread.
 */
package unnamed;

import com.mobgi.ads.checker.bean.ConfigErrorBean;
import com.mobgi.ads.checker.view.FloatMobgiInfoView;

public class FloatConfigErrorTask implements Runnable {
    public FloatConfigErrorTask(FloatMobgiInfoView floatMobgiInfoView, ConfigErrorBean errorBean) {
        this.view = floatMobgiInfoView;
        this.bean = errorBean;
    }

    final FloatMobgiInfoView view;
    final ConfigErrorBean bean;

    @Override
    public void run() {
        view.mCacheView.reportConfigError(bean);
    }
}
