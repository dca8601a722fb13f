/*
 * A lazily created singleton that initialises the ad union once per app id and application
 * context. init queues the listener and, if no load is running, loads the platform config on a new
 * thread, then passes the result to the main thread. onLoadFinish initialises each platform the
 * factory can build, remembers the app id and context on success, and answers every queued
 * listener with success or the error.
 */
package com.norneVio.ADAgents;

import android.content.Context;
import android.util.Log;

import com.elvatix.adunion.ads.init.InitializeFactory;
import com.elvatix.adunion.ads.init.api.InitializeApi;
import com.elvatix.adunion.core.data.PlatformDataManager;
import com.elvatix.adunion.core.model.PlatformData;
import com.elvatix.adunion.listener.OnAuInitListener;
import com.elvatix.library.util.ThreadUtils;

import java.util.ArrayList;

public class AD4399API {
    private static final String TAG = "AD4399API";
    private static AD4399API instance;

    private String mAppid;
    private Context mApplication;
    private boolean loading = false;
    private final ArrayList<OnAuInitListener> listeners = new ArrayList<>();

    public static AD4399API getInstance() {
        if (instance == null) {
            instance = new AD4399API();
        }
        return instance;
    }

    public void init(Context context, final String appId, OnAuInitListener listener) {
        // Returns at once only when this exact app id and application context finished earlier; a
        // failed load sets neither, so the next init tries again.
        if (appId.equals(mAppid) && context.getApplicationContext() == mApplication) {
            listener.onSucceed();
            return;
        }
        listeners.add(listener);
        // A load is already running, so the queued listener is answered when that load finishes.
        if (loading) return;
        loading = true;
        final Context appContext = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String error = null;
                try {
                    PlatformDataManager.load(appId);
                } catch (Exception e) {
                    error = "AdUnion config load failed: " + e;
                }
                // Copied into a final local so the inner runnable can capture it.
                final String message = error;
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        onLoadFinish(appContext, appId, message);
                    }
                });
            }
        }).start();
    }

    private void onLoadFinish(Context context, String appId, String error) {
        loading = false;
        if (error == null) {
            for (PlatformData data : PlatformDataManager.getPlatforms()) {
                InitializeApi api = InitializeFactory.getInstance().createApi(data);
                // Platforms the factory cannot build are skipped.
                if (api != null) {
                    api.init(context, data);
                }
            }
            mAppid = appId;
            mApplication = context;
        }
        Log.d(TAG, "init appId=" + appId + (error == null ? " success" : " failed, " + error));
        // Copied and cleared before the calls, so a listener that calls init again is queued for
        // the next load rather than joining this loop.
        ArrayList<OnAuInitListener> waiting = new ArrayList<>(listeners);
        listeners.clear();
        for (OnAuInitListener l : waiting) {
            if (error == null) {
                l.onSucceed();
            } else {
                l.onFailed(error);
            }
        }
    }
}
