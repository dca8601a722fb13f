/*
 * Defers an ad load by holding the activity, request and platform, then handing them unchanged to
 * the processor's realLoadAd on whatever thread runs this task.
 */
package unnamed;

import android.app.Activity;

import com.mobgi.core.strategy.FixedNativeAdProcessor;
import com.mobgi.platform.nativead.AbstractFixedNativePlatform;

/**
 * <code>FixedNativeAdProcessor</code>内一个Runnable的实现类，用来执行任务
 */
public class LoadAdTask implements Runnable {

    final Activity activity;
    final AdLoadRequest adRequest;
    final AbstractFixedNativePlatform platform;
    final FixedNativeAdProcessor processor;

    public LoadAdTask(FixedNativeAdProcessor adProcessor, Activity activity, AdLoadRequest adRequest,
            AbstractFixedNativePlatform platform) {
        this.processor = adProcessor;
        this.activity = activity;
        this.adRequest = adRequest;
        this.platform = platform;
    }

    @Override
    public void run() {
        // Uses the request captured at construction, not the processor's current pending request.
        processor.realLoadAd(activity, adRequest, platform);
    }
}
