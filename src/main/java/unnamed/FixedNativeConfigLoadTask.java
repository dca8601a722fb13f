/*
 * Decides whether a fixed native ad config load must start. It first waits while another load is
 * running (status 11). Status 12 dispatches success at once. Status 13 with at least three errors
 * dispatches failure 5001 while fewer than 300000 ms have passed since mBeginOfBreakTime, and
 * resets the failure state after that. Otherwise it marks status 11, reports event "01" and asks
 * ConfigManager to load config 10 with the processor as callback.
 */
package unnamed;

import com.mobgi.common.utils.LogUtil;
import com.mobgi.core.config.ConfigManager;
import com.mobgi.core.config.FixedNativeAdConfigProcessor;

public class FixedNativeConfigLoadTask implements Runnable {

    final FixedNativeAdConfigProcessor processor;

    public FixedNativeConfigLoadTask(FixedNativeAdConfigProcessor processor) {
        this.processor = processor;
    }

    @Override
    public void run() {
        // 如果在加载配置，则等待
        synchronized (processor.mLoadConfigLock) {
            // The loop rechecks the status after every wake, and each wait is capped at 5000 ms,
            // so a status change is seen even without a notify; an interrupt is printed and the
            // wait resumes.
            while (processor.mStatus == 11) {
                try {
                    LogUtil.d("MobgiAds_FixedNativeAdConfigProcessor",
                            "Blocking current thread, waiting for loading completed.");
                    processor.mLoadConfigLock.wait(5000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        if (processor.mStatus == 12) {
            // 加载成功
            LogUtil.i("MobgiAds_FixedNativeAdConfigProcessor", "Load config success, go back 2.");
            processor.dispatchSuccessCallback();
            return;
        }

        if (processor.mStatus == 13
                && processor.mErrorNum >= 3) {
            // For example, a break that began 200000 ms ago returns failure 5001; one that began
            // 301000 ms ago resets the failure state and falls through to a new load.
            if (System.currentTimeMillis() - processor.mBeginOfBreakTime > 300000L) {
                // 熔断时间已过，重置标记
                processor.resetFailureStatus();
            } else {
                // 表明在熔断时长内
                processor.dispatchFailureCallback(5001, processor.mErrorMsg);
                return;
            }
        }
        // 开始加载配置
        LogUtil.d("MobgiAds_FixedNativeAdConfigProcessor", "Start to load network ads config.");
        // Setting 11 before the load starts makes later runs of this task block in the wait loop
        // above instead of starting a second load.
        processor.mStatus = 11;
        processor.reportConfigEvent("01");
        ConfigManager.get().loadConfig(10, processor);
    }

}
