/*
 * Runnable that passes a cache bean to the info view's cache panel so its platform status is
 * refreshed when the task runs.
 */
package unnamed;

import com.mobgi.ads.checker.bean.CacheBean;
import com.mobgi.ads.checker.view.FloatMobgiInfoView;

public class FloatPlatformStatusTask implements Runnable {
    public FloatPlatformStatusTask(FloatMobgiInfoView floatMobgiInfoView, CacheBean cacheBean) {
        floatView = floatMobgiInfoView;
        bean = cacheBean;
    }

    final FloatMobgiInfoView floatView;
    final CacheBean bean;

    @Override
    public void run() {
        floatView.mCacheView.refreshPlatformStatus(bean);
    }
}
