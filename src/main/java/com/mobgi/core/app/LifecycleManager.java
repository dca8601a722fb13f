/*
 * Receives activity lifecycle events for the whole application and forwards every resume, pause
 * and destroy to the registered callbacks. Creation, start, stop and state saving are ignored. A
 * session-refresh flag is kept here, which BootstrapHelper reads and clears on resume.
 */
package com.mobgi.core.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LifecycleManager implements Application.ActivityLifecycleCallbacks {
    public enum Status {
        ON_RESUME,
        ON_PAUSE,
        ON_DESTROY
    }

    public interface LifecycleCallback {
        void callback(Status status);
    }

    private static final LifecycleManager sInstance = new LifecycleManager();

    /**
     * Copy-on-write, so dispatch can iterate while callbacks are being registered.
     */
    private final List<LifecycleCallback> mCallbacks = new CopyOnWriteArrayList<>();
    private boolean mNeedRefreshSession;

    public static LifecycleManager get() {
        return sInstance;
    }

    public void init(Application application) {
        // Unregistering first keeps a repeated init from receiving each event twice.
        application.unregisterActivityLifecycleCallbacks(this);
        application.registerActivityLifecycleCallbacks(this);
    }

    public void registerCallback(LifecycleCallback callback) {
        // Duplicates are found with equals, so one callback is held only once.
        if (!mCallbacks.contains(callback)) {
            mCallbacks.add(callback);
        }
    }

    public boolean isNeedRefreshSession() {
        return mNeedRefreshSession;
    }

    public void setNeedRefreshSession(boolean needRefreshSession) {
        mNeedRefreshSession = needRefreshSession;
    }

    /**
     * Calls the callbacks in registration order.
     */
    private void dispatch(Status status) {
        for (LifecycleCallback callback : mCallbacks) {
            callback.callback(status);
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
        dispatch(Status.ON_RESUME);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        dispatch(Status.ON_PAUSE);
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        dispatch(Status.ON_DESTROY);
    }
}
