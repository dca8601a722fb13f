/*
 * Defers showing an interstitial by passing the captured activity and block id to the platform
 * wrapper's show method.
 */
package unnamed;

import android.app.Activity;

import com.mobgi.core.strategy.InsertAdStrategy;

/**
 * 用以执行展示广告的task, 插屏使用
 */
public class ShowAdTask implements Runnable {

    final Activity activity;
    final InsertAdStrategy strategy;
    final InsertAdStrategy.PlatformWrapper platformWrapper;

    public ShowAdTask(InsertAdStrategy strategy, InsertAdStrategy.PlatformWrapper platformWrapper, Activity activity,
            String blockId) {
        this.strategy = strategy;
        this.platformWrapper = platformWrapper;
        this.activity = activity;
        this.blockId = blockId;
    }

    final String blockId;

    @Override
    public void run() {
        // Runs on whichever thread executes this task, so the caller chooses the thread.
        this.platformWrapper.show(activity, blockId);
    }
}
