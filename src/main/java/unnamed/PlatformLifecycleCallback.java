/*
 * Forwards host lifecycle changes to each platform in the processor's list. ON_RESUME reaches
 * platforms implementing IUIDisplay, and ON_DESTROY reaches those implementing IUIDestroy. Other
 * statuses and platforms are skipped.
 */
package unnamed;

import com.mobgi.core.app.LifecycleManager;
import com.mobgi.core.strategy.FixedNativeAdProcessor;
import com.mobgi.platform.core.IUIDestroy;
import com.mobgi.platform.core.IUIDisplay;
import com.mobgi.platform.nativead.AbstractFixedNativePlatform;

/**
 * Lifecycle回调
 *
 */
public class PlatformLifecycleCallback implements LifecycleManager.LifecycleCallback {

    final FixedNativeAdProcessor processor;

    public PlatformLifecycleCallback(FixedNativeAdProcessor processor) {
        this.processor = processor;
    }

    @Override
    public void callback(LifecycleManager.Status status) {
        // The list is read from the processor on every call, and a null or empty list makes the
        // callback do nothing.
        if (processor.mAllPlatformList != null && processor.mAllPlatformList.size() != 0) {
            for (AbstractFixedNativePlatform node : processor.mAllPlatformList) {
                if (status.equals(LifecycleManager.Status.ON_RESUME) && node instanceof IUIDisplay) {
                    ((IUIDisplay) node).onResume();
                } else if (status.equals(LifecycleManager.Status.ON_DESTROY) && node instanceof IUIDestroy) {
                    ((IUIDestroy) node).onDestroy();
                }
            }
        }
    }
}
