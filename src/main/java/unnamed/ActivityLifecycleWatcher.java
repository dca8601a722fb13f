/*
 * Keeps one process-wide list of floating-window entries and, as activities come to the
 * foreground, shows or hides each entry's view depending on whether that activity matches the
 * entry's activity list. Entries come from FloatWindow builders passed to addBuilder on the
 * singleton from getInstance. The lifecycle hooks fire only if the first getInstance call received
 * an Application; otherwise entries are stored but never acted on. Resume toggles show or hide per
 * entry, while pause calls onDismiss on entries in order with no isControlLifeBySelf check.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.mobgi.ads.checker.view.FloatWindow;
import com.mobgi.ads.checker.view.IFloatView;

import java.util.ArrayList;
import java.util.List;

public class ActivityLifecycleWatcher implements Application.ActivityLifecycleCallbacks {


    private static ActivityLifecycleWatcher instance;
    private List<FloatWindowEntry> builders;

    public static ActivityLifecycleWatcher getInstance(Context context) {
        if (instance == null) {
            synchronized (ActivityLifecycleWatcher.class) {
                if (instance == null) {
                    instance = new ActivityLifecycleWatcher(context);
                }
            }
        }
        return instance;
    }

    /**
     * Only the context from the very first getInstance call reaches here; contexts passed on later
     * calls are ignored.
     */
    private ActivityLifecycleWatcher(Context context) {
        builders = new ArrayList<>();

        if (context instanceof Application) {
            ((Application) context).registerActivityLifecycleCallbacks(this);
        } else {
            Log.e("MobgiAds_Checker", "Can't register ActivityLifecycleCallbacks for checker.");
        }
    }

    public void addBuilder(FloatWindow.Builder builder) {
        builders.add(new FloatWindowEntry(builder));
    }

    class FloatWindowEntry {
        boolean show;
        Class[] activities;
        IFloatView floatView;

        FloatWindowEntry(FloatWindow.Builder builder) {
            this.show = builder.isShow;
            this.floatView = builder.floatView;
            this.activities = builder.activities;
        }

        /**
         * Example: show=true with activities {A.class} returns true for an A or any subclass of A
         * and false for a B; with show=false the answers flip. A null list matches nothing, so the
         * result is !show.
         */
        private boolean isActivityMatched(Activity activity) {
            if (activities == null) {
                return !show;
            }

            for (Class clazz : activities) {
                if (clazz.isInstance(activity)) {
                    return show;
                }
            }

            return !show;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        try {
            for (FloatWindowEntry entry : builders) {
                // Entries whose view manages its own life are skipped here. A throw from any entry
                // ends the loop, so later entries are not updated for this resume.
                if (!entry.floatView.isControlLifeBySelf()) {
                    if (entry.isActivityMatched(activity)) {
                        entry.floatView.onShow();
                    } else {
                        entry.floatView.onHide();
                    }
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        try {
            for (FloatWindowEntry entry : builders) {
                entry.floatView.onDismiss();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
