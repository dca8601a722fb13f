// Stand-in for the GDT (Tencent) ad SDK: a splash that loads on the main looper, an ad for a non-empty slot id and no
// fill for an empty one; the ad is a blank view in the container, shown for two seconds, then dismissed.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

public class SplashAD {
    private static final long SHOW_TIME = 2000;

    /**
     * Unlike the GDT SDK, the app id is ignored here and onADTick is never called.
     */
    public SplashAD(final Activity activity, final ViewGroup container, String appId, final String posId, final SplashADListener listener) {
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (posId.isEmpty()) {
                    listener.onNoAD(new AdError(5004, "no fill"));
                    return;
                }
                container.addView(new View(activity));
                listener.onADPresent();
                listener.onADExposure();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listener.onADDismissed();
                    }
                }, SHOW_TIME);
            }
        });
    }
}
