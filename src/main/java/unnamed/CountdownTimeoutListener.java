/*
 * Reports a third-party preload timeout to the starter's listener as error 10005, with the elapsed
 * time since startTime logged, unless the shared dispatcher is already marked finished.
 */
package unnamed;

import com.mobgi.common.utils.LogUtil;
import com.mobgi.core.helper.TimeoutCountDownTimer;

class CountdownTimeoutListener implements TimeoutCountDownTimer.OnTimeOutListener {

    final CountdownStarter starter;
    final long startTime;

    CountdownTimeoutListener(CountdownStarter starter, long startTime) {
        this.starter = starter;
        this.startTime = startTime;
    }

    @Override
    public void onTimeOut() {
        // The check and the set of finished both happen under the dispatcher lock. A repeated
        // timeout call therefore finds the flag set and reports nothing.
        synchronized (starter.dispatcher) {
            if (!starter.dispatcher.finished.get()) {
                long timeout = System.currentTimeMillis() - startTime;
                LogUtil.v("MobgiAds_SplashAdDispatcher", "Third-party ads preload duration time is " + timeout);
                starter.dispatcher.finished.set(true);
                if (starter.listener != null) {
                    starter.listener.onAdsFailure(starter.blockId, 10005,
                            "The third-party AD platform preload time out.");
                }
            }
        }
    }
}
