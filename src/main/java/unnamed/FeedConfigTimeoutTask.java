/*
 * Runs when the feed network config has not arrived in time. It logs the time elapsed since
 * strategy.startTime and sends message 259 to the main handler. It then removes and clears the
 * stored timeout task, so FeedConfigCallback finds nothing left to cancel.
 */
package unnamed;

import android.util.Log;

import com.mobgi.core.strategy.FeedAdStrategy;

/**
 * 获取网络配置超时任务
 */
public class FeedConfigTimeoutTask implements Runnable {

    final FeedAdStrategy strategy;

    public FeedConfigTimeoutTask(FeedAdStrategy strategy) {
        this.strategy = strategy;
    }

    @Override
    public void run() {
        // For example, a load that began 3000 ms before this task runs logs "3000ms" as the total
        // duration.
        Log.e("tag_mobgi", "获取网络配置超时: 总持续时间" + (System.currentTimeMillis() - strategy.startTime) + "ms");
        strategy.mMainHandler.obtainMessage(259).sendToTarget();
        strategy.mMainHandler.removeCallbacks(strategy.mConfigTimeoutTask);
        strategy.mConfigTimeoutTask = null;
    }
}
