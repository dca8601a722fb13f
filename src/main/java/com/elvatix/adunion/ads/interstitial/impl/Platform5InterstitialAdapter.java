/*
 * Loads one interaction ad for a position through TTAdSdk and shows it at most once. Load keeps
 * the activity weakly and gives the listener and position to the inherited dispatcher. From then
 * on the dispatcher receives load failures, loads, clicks and closes, while a show is only counted
 * in AdStatReporter. The loaded ad waits in ad until show uses it and clears it.
 */
package com.elvatix.adunion.ads.interstitial.impl;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTInteractionAd;
import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.core.stat.AdStatReporter;
import com.elvatix.adunion.exception.AdErrorMessages;
import com.elvatix.adunion.interstitial.BaseInterstitialAdapter;
import com.elvatix.adunion.listener.OnAuInterstitialAdListener;
import com.elvatix.library.util.ClassUtils;

import java.lang.ref.WeakReference;

/**
 * Toutiao interstitial adapter.
 */
public class Platform5InterstitialAdapter extends BaseInterstitialAdapter {
    /**
     * Checked at load time, so a build without this class reports a failure before any SDK call.
     */
    private static final String className = "com.bytedance.sdk.openadsdk.TTAdNative";
    private WeakReference<Activity> activityRef;
    TTInteractionAd ad;

    @Override
    public void loadInterstitial(Activity activity, final AdPosition position, OnAuInterstitialAdListener listener) {
        activityRef = new WeakReference<>(activity);
        dispatcher.setListener(listener);
        dispatcher.setAdPosition(position);

        if (ClassUtils.isClassNotExists(className)) {
            dispatcher.onInterstitialLoadFailed(
                    AdErrorMessages.getAdLoadFailedMessage("Interstitial", AdErrorMessages.getPlatformNoAd(className)));
            return;
        }

        // Clearing first means that a show before this load finishes reports not ready instead of
        // showing the previous ad.
        ad = null;
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(position.positionId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(600, 600)
                .build();
        TTAdSdk.getAdManager().createAdNative(activity).loadInteractionAd(adSlot, new TTAdNative.InteractionAdListener() {
            @Override
            public void onError(int code, String message) {
                dispatcher.onInterstitialLoadFailed(AdErrorMessages.getAdLoadFailedMessage("Interstitial", code, message));
            }

            @Override
            public void onInteractionAdLoad(TTInteractionAd interactionAd) {
                ad = interactionAd;
                // The interaction listener is set before onInterstitialLoaded, so it is in place
                // if show is called from that callback.
                ad.setAdInteractionListener(new TTInteractionAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                        dispatcher.onInterstitialClicked();
                    }

                    @Override
                    public void onAdShow() {
                        AdStatReporter.statAdShowEvent(position, "3");
                    }

                    @Override
                    public void onAdDismiss() {
                        dispatcher.onInterstitialClosed();
                    }
                });
                dispatcher.onInterstitialLoaded();
            }
        });
        // Counted once per load that passes the class check, whatever its outcome.
        AdStatReporter.statAdRequestEvent(position, "3");
    }

    @Override
    public void show() {
        // Needs both a loaded ad and a still-living activity; otherwise the failure goes through
        // the load-failed callback.
        if (ad != null && activityRef.get() != null) {
            ad.showInteractionAd(activityRef.get());
            // Clearing means a second show reports not ready until another load succeeds.
            ad = null;
        } else {
            dispatcher.onInterstitialLoadFailed(
                    AdErrorMessages.getAdLoadFailedMessage("Interstitial", "AD not ready now!"));
        }
    }

    @Override
    public void onDestroy() {
    }
}
