/*
 * Loads and shows Mintegral interstitial videos. Each loadInterstitial creates a new handler bound
 * to the activity and position id, attaches a VideoListener and starts loading. show posts a
 * ShowTask that plays whatever handler is current. The inherited ready flag decides whether load
 * callbacks reach the app: it is cleared here and set by the listener's reload after a close.
 */
package com.elvatix.adunion.interstitial;

import android.app.Activity;

import com.mintegral.msdk.interstitialvideo.out.MTGInterstitialVideoHandler;
import com.elvatix.adunion.core.stat.AdStatReporter;
import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.exception.AdErrorMessages;
import com.elvatix.adunion.listener.OnAuInterstitialAdListener;
import com.elvatix.library.util.ThreadUtils;
import com.elvatix.library.util.ClassUtils;

public class MintegralInterstitialAdapter extends BaseInterstitialAdapter {
    private static final String className = "com.mintegral.msdk.interstitialvideo.out.MTGInterstitialVideoHandler";
    MTGInterstitialVideoHandler videoHandler;

    @Override
    public void loadInterstitial(Activity activity, final AdPosition position, OnAuInterstitialAdListener listener) {
        dispatcher.setListener(listener);
        dispatcher.setAdPosition(position);

        if (ClassUtils.isClassNotExists(className)) {
            dispatcher.onInterstitialLoadFailed(
                    AdErrorMessages.getAdLoadFailedMessage("Interstitial", AdErrorMessages.getPlatformNoAd(className)));
            return;
        }

        // Cleared so this explicit load's success or failure is forwarded even if an earlier
        // close-triggered reload had set it.
        ready.set(false);

        videoHandler = new MTGInterstitialVideoHandler(activity, position.positionId);
        videoHandler.setInterstitialVideoListener(new VideoListener(this, position));
        videoHandler.load();

        AdStatReporter.statAdRequestEvent(position, "3");
    }

    @Override
    public void show() {
        if (ClassUtils.isClassNotExists(className)) {
            dispatcher.onInterstitialLoadFailed(
                    AdErrorMessages.getAdLoadFailedMessage("Interstitial", AdErrorMessages.getPlatformNoAd(className)));
            return;
        }
        // Only the handler's existence is checked here, not whether its load succeeded.
        if (videoHandler != null) {
            ThreadUtils.runOnMainThread(new ShowTask(this));
        } else {
            dispatcher.onInterstitialLoadFailed(
                    AdErrorMessages.getAdLoadFailedMessage("Interstitial", "AD not ready now!"));
        }
    }

    @Override
    public void onDestroy() {

    }
}
