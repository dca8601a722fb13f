/*
 * Loads a splash ad into a container for one position meta, falling back through its platform
 * positions when a load fails. loadSplash keeps weak references to the activity and container,
 * wraps the caller's listener in a SplashAdListenerProxy and starts at the inherited index.
 * loadPosition gets an api from SplashApiFactory and loads through it. Exposure, not a separate
 * loaded event, counts as success and clears failCount.
 */
package com.elvatix.adunion.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.elvatix.adunion.ads.base.AdStrategy;
import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.core.model.AdPositionMeta;
import com.elvatix.adunion.exception.AdErrorMessages;
import com.elvatix.adunion.listener.OnAuSplashAdListener;
import com.elvatix.adunion.splash.SplashAdApi;
import com.elvatix.library.util.AdLogUtils;

import java.lang.ref.WeakReference;

/**
 * 开屏广告加载器
 */

public class SplashAdLoader extends AdStrategy {

    static final String TAG = "d";

    SplashAdListenerProxy splashListener;

    private WeakReference<Activity> activityRef;
    /**
     * Both references are weak; if either target is collected before loadPosition runs, it reports
     * "The parameter cannot be null".
     */
    private WeakReference<ViewGroup> containerRef;


    public SplashAdLoader(AdPositionMeta positionMeta) {
        super(positionMeta);
    }

    public void loadSplash(final Activity activity, final ViewGroup container, OnAuSplashAdListener listener) {
        activityRef = new WeakReference<>(activity);
        containerRef = new WeakReference<>(container);
        // Replaced on every call, and the inner callbacks read this field when they fire.
        splashListener = new SplashAdListenerProxy(listener);
        if (meta == null) {
            splashListener.onSplashLoadFailed("Can not load ad,please check the posId is correct");
            return;
        }
        if (hasPositions())
            loadAt(index);
        else {
            splashListener.onSplashLoadFailed("Not found the target ad platform");
        }
    }

    @Override
    public void loadPosition(final AdPosition position) {
        SplashAdApi api = SplashApiFactory.getInstance().createApi(position);

        if (api == null) {
            // Reported at once, without calling next().
            splashListener.onSplashLoadFailed(AdErrorMessages.getNoPlatformFound(position.platformName));
            return;
        }

        Activity activity = activityRef != null ? activityRef.get() : null;
        ViewGroup container = containerRef != null ? containerRef.get() : null;
        if (activity == null || container == null) {
            splashListener.onSplashLoadFailed("The parameter cannot be null");
            return;
        }

        api.loadSplash(activity, container, position, new OnAuSplashAdListener() {
            @Override
            public void onSplashExposure() {
                splashListener.onSplashExposure();
                failCount = 0;
                AdLogUtils.successLog(TAG, position);
            }

            @Override
            public void onSplashDismissed() {
                splashListener.onSplashDismissed();
            }

            @Override
            public void onSplashLoadFailed(String msg) {
                // With positionCount 2: the first failure calls next(), the second makes failCount
                // 2, reports that message and resets the count to 0.
                failCount++;
                AdLogUtils.failedLog(TAG, failCount, index, position, msg);
                // Report the failure only once every position has failed, otherwise try the next one
                if (failCount >= positionCount) {
                    splashListener.onSplashLoadFailed(msg);
                    failCount = 0;
                } else {
                    next();
                }
            }

            @Override
            public void onSplashClicked() {
                splashListener.onSplashClicked();
            }
        });
    }
}
