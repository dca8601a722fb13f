/*
 * Waits duration milliseconds on the main looper, then runs a Transition callback.
 */
package cn.m4399.support.transition;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Gives a page the time of its enter or exit transition.
 */
public final class TransitionHelper {
    public interface Transition {
        void onFinished();
    }

    // Exit transition, then the page finishes.
    public static void animate(final Activity activity, long duration) {
        animate(activity, duration, new Transition() {
            @Override
            public void onFinished() {
                activity.finish();
                // Called after finish with zero animations, so the system adds no exit animation
                // of its own once the delay ends.
                activity.overridePendingTransition(0, 0);
            }
        });
    }

    public static void animate(Activity activity, long duration, final Transition transition) {
        // The handler is bound to the main looper, so onFinished runs on the UI thread whichever
        // thread calls this.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                transition.onFinished();
            }
        }, duration);
    }

    private TransitionHelper() {
    }
}
