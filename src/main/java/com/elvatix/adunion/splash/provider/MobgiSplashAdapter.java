/*
 * Adapts the Mobgi splash SDK to the SplashAdApi contract. loadSplash first checks that the SDK
 * class can be found, then builds a MobgiSplashAd into the given container and turns its callbacks
 * into OnAuSplashAdListener events. Exposure and click events are also reported to AdStatReporter
 * after the listener is told, while dismissal and failure reach only the listener. The lifecycle
 * hooks do nothing, since no SDK object is kept between calls.
 */
package com.elvatix.adunion.splash.provider;

import android.app.Activity;
import android.view.ViewGroup;

import com.elvatix.adunion.splash.SplashAdApi;
import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.core.stat.AdStatReporter;
import com.elvatix.adunion.exception.AdErrorMessages;
import com.elvatix.adunion.listener.OnAuSplashAdListener;
import com.elvatix.library.util.ClassUtils;
import com.elvatix.library.util.ObjectUtils;
import com.elvatix.library.util.ThreadUtils;
import com.mobgi.IMobgiAdsListener;
import com.mobgi.MobgiAds;
import com.mobgi.MobgiAdsError;
import com.mobgi.MobgiSplashAd;

public class MobgiSplashAdapter implements SplashAdApi {
    /**
     * The class looked up before loading; the same name goes into the failure message, so the
     * caller can see which SDK is missing.
     */
    private static final String SDK_CLASS_NAME = "com.mobgi.MobgiSplashAd";

    @Override
    public void loadSplash(Activity context, ViewGroup parent, AdPosition position, OnAuSplashAdListener listener) {
        // The platform SDK is optional; report a load failure when it is not bundled
        boolean isClassNotExist = ClassUtils.isClassNotExists(SDK_CLASS_NAME);
        if (isClassNotExist) {
            if (listener != null) {
                // This path returns before position is read, so a missing SDK never dereferences
                // position; with a null listener the failure is simply not reported.
                listener.onSplashLoadFailed(AdErrorMessages.getAdLoadFailedMessage("Splash", AdErrorMessages.getPlatformNoAd(SDK_CLASS_NAME)));
            }
            return;
        }

        // SDK callbacks may arrive off the main thread, so each one is posted back to it
        new MobgiSplashAd(context, parent, position.positionId, new IMobgiAdsListener() {
            @Override
            public void onAdsReady(String adtype) {

            }

            @Override
            public void onAdsPresent(String adtype) {
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (ObjectUtils.checkObjectNotNull(listener)) {
                            listener.onSplashExposure();
                            // The show stat uses the same position as the request, and it sits
                            // inside the listener check, so a null listener also suppresses the
                            // stat.
                            AdStatReporter.statAdShowEvent(position, "2");
                        }
                    }
                });
            }

            @Override
            public void onAdsClick(String adtype) {
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (ObjectUtils.checkObjectNotNull(listener)) {
                            listener.onSplashClicked();
                            AdStatReporter.statAdClickEvent(position, "2");
                        }
                    }
                });
            }

            @Override
            public void onAdsDismissed(String adtype, MobgiAds.FinishState finishState) {
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (ObjectUtils.checkObjectNotNull(listener)) {
                            listener.onSplashDismissed();
                        }
                    }
                });
            }

            @Override
            public void onAdsFailure(String adtype, MobgiAdsError errorCode, final String errorMsg) {
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (ObjectUtils.checkObjectNotNull(listener)) {
                            listener.onSplashLoadFailed(AdErrorMessages.getAdLoadFailedMessage("Splash", errorMsg));
                        }
                    }
                });

            }
        });

    }

    /**
     * These lifecycle hooks are empty for this platform.
     */
    @Override
    public void onStop() {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
    }
}
