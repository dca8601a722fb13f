/*
 * Reports a start event when the SDK begins and an exit event on request, and restarts the session
 * after the app has been in the background. It counts resumed activities from LifecycleManager
 * events. When a pause brings the count to zero, it starts a SessionRefreshTimer of 30 s. A resume
 * cancels that timer, and if LifecycleManager's refresh flag is set, it clears the flag and
 * reports a new start.
 */
package com.mobgi.core;

import com.mobgi.adutil.network.ReportHelper;
import com.mobgi.common.utils.LogUtil;
import com.mobgi.core.app.LifecycleManager;

import unnamed.SessionRefreshTimer;

public class BootstrapHelper implements LifecycleManager.LifecycleCallback {
    private static final String TAG = "MobgiAds_BootstrapHelper";
    private static final long SESSION_TIMEOUT = 30000;
    private static final BootstrapHelper sInstance = new BootstrapHelper();

    private SessionRefreshTimer mTimer;
    /**
     * Resumes minus pauses, kept at zero or more.
     */
    private int mResumedCount;

    public static BootstrapHelper get() {
        return sInstance;
    }

    public void start() {
        mResumedCount = 0;
        // registerCallback ignores an already registered callback, so a repeated start does not
        // duplicate events.
        LifecycleManager.get().registerCallback(this);
        reportSdkStart();
    }

    private void reportSdkStart() {
        LogUtil.i(TAG, "A new session of the SDK starts.");
        ReportHelper.getInstance().reportSdk(new ReportHelper.Builder().setEventType("start"));
    }

    public void reportSdkExit() {
        ReportHelper.getInstance().reportSdk(new ReportHelper.Builder().setEventType("exit"));
    }

    @Override
    public void callback(LifecycleManager.Status status) {
        if (status == LifecycleManager.Status.ON_RESUME) {
            mResumedCount++;
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }
            if (LifecycleManager.get().isNeedRefreshSession()) {
                LifecycleManager.get().setNeedRefreshSession(false);
                reportSdkStart();
            }
        } else if (status == LifecycleManager.Status.ON_PAUSE && --mResumedCount <= 0) {
            mResumedCount = 0;
            mTimer = new SessionRefreshTimer(this, SESSION_TIMEOUT, 1000);
            mTimer.start();
        }
    }
}
