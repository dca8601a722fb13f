/*
 * Collects callers in a queue and runs a FixedNativeConfigLoadTask on the IO pool for each
 * loadConfig call; the result arrives in onComplete or onError. Both update the shared status
 * under mLoadConfigLock and wake every thread waiting on it. They then drain the queue, so each
 * queued callback hears one outcome.
 */
package com.mobgi.core.config;

import com.mobgi.adutil.network.ReportHelper;
import com.mobgi.common.utils.LogUtil;
import com.mobgi.common.utils.ThreadPoolExecutorManager;
import com.mobgi.core.RequestCallback;
import com.mobgi.core.bean.AggregationConfigBean;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import unnamed.FixedNativeConfigLoadTask;

/**
 * Loads the fixed native AD config (type 10) once; the callers that come while it loads wait for it. After three
 * failures in a row no load is tried for five minutes.
 */
public class FixedNativeAdConfigProcessor implements RequestCallback {
    private static final String TAG = "MobgiAds_FixedNativeAdConfigProcessor";

    public final Object mLoadConfigLock = new Object();
    /**
     * 12 after a success and 13 after a failure; it is volatile so reads outside the lock see the
     * latest value.
     */
    public volatile int mStatus;
    /**
     * Counts consecutive failures; onComplete and resetFailureStatus set it back to 0.
     */
    public int mErrorNum;
    public long mBeginOfBreakTime;
    public String mErrorMsg;
    private final Queue<RequestCallback> mCallbacks = new ConcurrentLinkedQueue<>();
    private ConfigContainer mConfig;

    public ConfigContainer getConfig() {
        return mConfig;
    }

    public void loadConfig(RequestCallback callback) {
        mCallbacks.add(callback);
        ThreadPoolExecutorManager.getInstance().executeIo(new FixedNativeConfigLoadTask(this));
    }

    @Override
    public void onComplete(Object... datas) {
        // Set before the lock is taken, so a thread woken by notifyAll already finds the new
        // container.
        mConfig = new ConfigContainer((AggregationConfigBean.RealConfig) datas[0]);
        synchronized (mLoadConfigLock) {
            mStatus = 12;
            mErrorNum = 0;
            mLoadConfigLock.notifyAll();
        }
        dispatchSuccessCallback();
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        synchronized (mLoadConfigLock) {
            mStatus = 13;
            mErrorMsg = errorMsg;
            // The third failure in a row, and each one after it, restarts the break time.
            if (++mErrorNum >= 3) {
                LogUtil.w(TAG, "Failed to load the config " + mErrorNum + " times, stop loading it for a while.");
                mBeginOfBreakTime = System.currentTimeMillis();
            }
            mLoadConfigLock.notifyAll();
        }
        dispatchFailureCallback(errorCode, errorMsg);
    }

    public void dispatchSuccessCallback() {
        // poll removes each callback as it is called, so a callback queued by another load in
        // between is answered once, by whichever dispatch reaches it first.
        for (RequestCallback callback = mCallbacks.poll(); callback != null; callback = mCallbacks.poll()) {
            callback.onComplete(mConfig);
        }
    }

    public void dispatchFailureCallback(int errorCode, String errorMsg) {
        for (RequestCallback callback = mCallbacks.poll(); callback != null; callback = mCallbacks.poll()) {
            callback.onError(errorCode, errorMsg);
        }
    }

    public void resetFailureStatus() {
        mErrorNum = 0;
        mBeginOfBreakTime = 0;
    }

    public void reportConfigEvent(String eventType) {
        ReportHelper.getInstance().reportNative(new ReportHelper.Builder().setEventType(eventType));
    }
}
