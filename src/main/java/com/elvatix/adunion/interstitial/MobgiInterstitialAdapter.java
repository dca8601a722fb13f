/*
 * Wraps the Mobgi interstitial SDK, where loading is left to the SDK. loadInterstitial only stores
 * the position and activity, creates the ad object once, and reports loaded right away. show
 * checks readiness through isReady for the position id and records the request statistic just
 * before display. InteractionListener then reports display, clicks, dismissal and errors.
 */
package com.elvatix.adunion.interstitial;

import android.app.Activity;

import com.elvatix.adunion.core.stat.AdStatReporter;
import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.exception.AdErrorMessages;
import com.elvatix.adunion.listener.OnAuInterstitialAdListener;
import com.elvatix.library.util.ObjectUtils;
import com.elvatix.library.util.ClassUtils;
import com.mobgi.MobgiInterstitialAd;

public class MobgiInterstitialAdapter extends BaseInterstitialAdapter {
    private static final String className = "com.mobgi.MobgiInterstitialAd";
    private MobgiInterstitialAd ad;
    private Activity activity;
    /**
     * Package-private so InteractionListener can tag show statistics with it.
     */
    AdPosition position;

    @Override
    public void loadInterstitial(final Activity activity, final AdPosition position, OnAuInterstitialAdListener listener) {
        dispatcher.setListener(listener);
        dispatcher.setAdPosition(position);

        if (ClassUtils.isClassNotExists(className)) {
            dispatcher.onInterstitialLoadFailed(
                    AdErrorMessages.getAdLoadFailedMessage("Interstitial", AdErrorMessages.getPlatformNoAd(className)));
            return;
        }

        this.position = position;
        this.activity = activity;
        // The ad object is kept across loads and stays built from the first activity, while the
        // activity field follows the latest call and is the one passed to show.
        if (ad == null) {
            ad = new MobgiInterstitialAd(activity);
        }
        dispatcher.onInterstitialLoaded();
    }

    @Override
    public void show() {
        if (ClassUtils.isClassNotExists(className)) {
            dispatcher.onInterstitialLoadFailed(AdErrorMessages.getAdLoadFailedMessage("Interstitial", AdErrorMessages.getPlatformNoAd(className)));
            return;
        }

        // ad and position are assigned together, so the short-circuit keeps position from being
        // read before any load has run.
        if (ObjectUtils.checkObjectNotNull(ad) && ad.isReady(position.positionId)) {
            AdStatReporter.statAdRequestEvent(position, "3");
            ad.show(activity, position.positionId, new InteractionListener(this));
        } else {
            dispatcher.onInterstitialLoadFailed(AdErrorMessages.getAdLoadFailedMessage("Interstitial", "AD not ready now!"));
        }
    }

    @Override
    public void onDestroy() {
    }

}
