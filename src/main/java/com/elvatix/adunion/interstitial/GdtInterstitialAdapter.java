/*
 * Loads and shows GDT interstitials. loadInterstitial records the listener and position on the
 * dispatcher, builds an InterstitialAD from the platform's app id and the position id, and starts
 * a load whose outcome GdtAdListener reports. show displays only when an ad exists and the loaded
 * flag is set, then clears the flag, so each received ad is shown once.
 */
package com.elvatix.adunion.interstitial;

import android.app.Activity;

import com.elvatix.adunion.core.data.PlatformDataManager;
import com.elvatix.adunion.core.stat.AdStatReporter;
import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.core.model.PlatformData;
import com.elvatix.adunion.exception.AdErrorMessages;
import com.elvatix.adunion.listener.OnAuInterstitialAdListener;
import com.elvatix.library.util.ClassUtils;
import com.qq.e.ads.interstitial.InterstitialAD;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

public class GdtInterstitialAdapter extends BaseInterstitialAdapter {
    private static final String className = "com.qq.e.ads.interstitial.InterstitialAD";
    /**
     * Weak so the adapter does not keep the activity alive; it is replaced on every load.
     */
    private WeakReference<Activity> activityRef;
    InterstitialAD ad;
    /**
     * Set and cleared by GdtAdListener on receive and no-ad; read and cleared by show.
     */
    AtomicBoolean loaded = new AtomicBoolean(false);

    @Override
    public void loadInterstitial(final Activity activity, final AdPosition position, OnAuInterstitialAdListener listener) {
        if (activityRef != null) {
            activityRef.clear();
        }
        activityRef = new WeakReference<>(activity);
        dispatcher.setListener(listener);
        dispatcher.setAdPosition(position);

        // The SDK class may be absent at runtime; that case is reported through the dispatcher
        // like any other load error.
        if (ClassUtils.isClassNotExists(className)) {
            dispatcher.onInterstitialLoadFailed(
                    AdErrorMessages.getAdLoadFailedMessage("Interstitial", AdErrorMessages.getPlatformNoAd(className)));
            return;
        }

        PlatformData platformData = PlatformDataManager.getPlatformData(position.platformName);
        // Each call builds a fresh ad object, and the listener's reload task acts on whichever one
        // is current.
        ad = new InterstitialAD(activityRef.get(), platformData.appId, position.positionId);
        ad.setADListener(new GdtAdListener(this, position));
        ad.loadAD();
        AdStatReporter.statAdRequestEvent(position, "3");
    }

    @Override
    public void show() {
        if (ClassUtils.isClassNotExists(className)) {
            dispatcher.onInterstitialLoadFailed(
                    AdErrorMessages.getAdLoadFailedMessage("Interstitial", AdErrorMessages.getPlatformNoAd(className)));
            return;
        }

        if (ad != null && loaded.get()) {
            ad.show();
            // Clearing here means a second show before the next receipt takes the not-ready
            // branch.
            loaded.set(false);
        } else {
            dispatcher.onInterstitialLoadFailed(
                    AdErrorMessages.getAdLoadFailedMessage("Interstitial", "AD not ready now!"));
        }
    }

    @Override
    public void onDestroy() {
        if (ad != null) {
            ad.destroy();
        }
    }
}
