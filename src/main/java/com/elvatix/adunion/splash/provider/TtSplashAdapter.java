/*
 * Bridges the bytedance openadsdk splash SDK to SplashAdApi. loadSplash stores the listener in a
 * field, checks that both TTAdManager and TTAdNative can be found, and creates a TTAdNative bound
 * to the activity. requestAd then builds an AdSlot and asks for a splash with a 3000 timeout. When
 * the ad loads, its view replaces the container's children and its interaction callbacks become
 * listener events and stats. All callbacks read the listener field, so a later loadSplash on the
 * same adapter sends an earlier request's callbacks to the new listener.
 */
package com.elvatix.adunion.splash.provider;

import android.app.Activity;
import android.support.annotation.MainThread;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.elvatix.adunion.splash.SplashAdApi;
import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.core.stat.AdStatReporter;
import com.elvatix.adunion.exception.AdErrorMessages;
import com.elvatix.adunion.listener.OnAuSplashAdListener;
import com.elvatix.library.util.ClassUtils;
import com.elvatix.library.util.ObjectUtils;

public class TtSplashAdapter implements SplashAdApi {
    private static final String AD_MANAGER_CLASS_NAME = "com.bytedance.sdk.openadsdk.TTAdManager";
    private static final String ADN_CLASS_NAME = "com.bytedance.sdk.openadsdk.TTAdNative";
    /**
     * Created afresh on each load once the SDK checks pass; requestAd dereferences it, so
     * requestAd must run only after that assignment in loadSplash.
     */
    private TTAdNative adNative = null;

    /**
     * Written at the start of loadSplash, before the SDK checks, and read by every callback in
     * requestAd.
     */
    OnAuSplashAdListener listener;


    @Override
    public void loadSplash(Activity context, ViewGroup parent, AdPosition position, OnAuSplashAdListener listener) {
        this.listener = listener;
        // The platform SDK is optional; report a load failure when it is not bundled
        boolean isClassNotExist = ClassUtils.isClassNotExists(AD_MANAGER_CLASS_NAME);
        if (isClassNotExist) {
            if (ObjectUtils.checkObjectNotNull(listener)) {
                listener.onSplashLoadFailed(AdErrorMessages.getAdLoadFailedMessage("Splash", AdErrorMessages.getPlatformNoAd(AD_MANAGER_CLASS_NAME)));
            }
            return;
        }

        // The two classes are checked one after the other, so the failure message names the first
        // one that is missing and the load stops there.
        isClassNotExist = ClassUtils.isClassNotExists(ADN_CLASS_NAME);
        if (isClassNotExist) {
            if (ObjectUtils.checkObjectNotNull(listener)) {
                listener.onSplashLoadFailed(AdErrorMessages.getAdLoadFailedMessage("Splash", AdErrorMessages.getPlatformNoAd(ADN_CLASS_NAME)));
            }
            return;
        }


        TTAdManager ttAdManager = TTAdSdk.getAdManager();
        adNative = ttAdManager.createAdNative(context);

        // Only parent and position go on to the request; the activity was needed just for
        // createAdNative.
        requestAd(parent, position);
    }

    private void requestAd(final ViewGroup parent, final AdPosition position) {

        // The slot asks for 1080x1920 creative for the position's code id and allows deep-link
        // ads.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(position.positionId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build();


        adNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {

            @MainThread
            @Override
            public void onError(int code, String message) {
                if (ObjectUtils.checkObjectNotNull(listener)) {
                    listener.onSplashLoadFailed(AdErrorMessages.getAdLoadFailedMessage("Splash", code, message));
                }
            }

            @MainThread
            @Override
            public void onTimeout() {
                // A timeout is reported as onSplashDismissed rather than as a load failure, so the
                // caller moves on as if the splash had finished.
                if (ObjectUtils.checkObjectNotNull(listener)) {
                    listener.onSplashDismissed();
                }
            }

            @MainThread
            @Override
            public void onSplashAdLoad(TTSplashAd ttSplashAd) {
                // A null ad ends the request without any callback to the listener.
                if (ttSplashAd == null) {
                    return;
                }
                View view = ttSplashAd.getSplashView();
                // Clearing the container first leaves the splash view as its only child.
                parent.removeAllViews();
                parent.addView(view);
                // The interaction listener is attached after the view is added; the show and click
                // stats for this platform come only from here.
                ttSplashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        if (ObjectUtils.checkObjectNotNull(listener)) {
                            listener.onSplashClicked();
                            AdStatReporter.statAdClickEvent(position, "2");
                        }
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        if (ObjectUtils.checkObjectNotNull(listener)) {
                            listener.onSplashExposure();
                            AdStatReporter.statAdShowEvent(position, "2");
                        }
                    }

                    @Override
                    public void onAdSkip() {
                        if (ObjectUtils.checkObjectNotNull(listener)) {
                            listener.onSplashDismissed();
                        }
                    }

                    @Override
                    public void onAdTimeOver() {
                        if (ObjectUtils.checkObjectNotNull(listener)) {
                            listener.onSplashDismissed();
                        }
                    }
                });
            }
        }, 3000);
    }

    /**
     * These hooks are empty; adNative and listener stay referenced until the next loadSplash
     * replaces them.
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
