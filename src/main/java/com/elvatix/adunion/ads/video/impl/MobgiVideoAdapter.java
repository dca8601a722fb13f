/*
 * Adapts a MobgiVideoAd to the caller's listener, with this object serving as the SDK's
 * IMobgiAdsListener. loadVideo keeps the latest activity, position and listener. It creates a new
 * ad on first use or when the activity has changed; otherwise it reports a ready ad at once or
 * calls load. SDK callbacks forward to the latest listener and count the show and click stats.
 */
package com.elvatix.adunion.ads.video.impl;

import android.app.Activity;

import com.elvatix.adunion.ads.video.api.VideoApi;
import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.core.stat.AdStatReporter;
import com.elvatix.adunion.exception.AdErrorMessages;
import com.elvatix.adunion.listener.OnAuVideoAdListener;
import com.elvatix.library.util.ClassUtils;
import com.mobgi.IMobgiAdsListener;
import com.mobgi.MobgiAds;
import com.mobgi.MobgiAdsError;
import com.mobgi.MobgiVideoAd;

/**
 * Mobgi rewarded video adapter: the Mobgi video ad of the block named by the position.
 */
public class MobgiVideoAdapter implements VideoApi, IMobgiAdsListener {
    private static final String className = "com.mobgi.MobgiVideoAd";
    private MobgiVideoAd ad;
    private Activity activity;
    private AdPosition position;
    private OnAuVideoAdListener listener;

    @Override
    public void loadVideo(Activity activity, AdPosition position, OnAuVideoAdListener listener) {
        // Computed before the fields change, so it compares against the previous activity.
        boolean fresh = ad == null || this.activity != activity;
        this.activity = activity;
        this.position = position;
        this.listener = listener;
        if (ClassUtils.isClassNotExists(className)) {
            listener.onVideoAdFailed(AdErrorMessages.getAdLoadFailedMessage("Video", AdErrorMessages.getPlatformNoAd(className)));
            return;
        }
        // Counted even when a ready ad is reported without a new load.
        AdStatReporter.statAdRequestEvent(position, "5");
        if (fresh) {
            ad = new MobgiVideoAd(activity, position.positionId, this);
        } else if (ad.isReady()) {
            listener.onVideoAdLoaded();
        } else {
            ad.load();
        }
    }

    @Override
    public void show() {
        // Shows only a ready ad, on the activity of the latest load; otherwise the failure goes to
        // the listener.
        if (ad != null && ad.isReady()) {
            ad.show(activity);
        } else {
            listener.onVideoAdFailed(AdErrorMessages.getAdLoadFailedMessage("Video", "AD not ready now!"));
        }
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onAdsReady(String blockId) {
        listener.onVideoAdLoaded();
    }

    @Override
    public void onAdsPresent(String blockId) {
        AdStatReporter.statAdShowEvent(position, "5");
        listener.onVideoAdShow();
    }

    @Override
    public void onAdsClick(String blockId) {
        AdStatReporter.statAdClickEvent(position, "5");
        listener.onVideoAdClicked();
    }

    @Override
    public void onAdsDismissed(String blockId, MobgiAds.FinishState finishState) {
        // Completion is reported only for a COMPLETED finish state, and always before closed.
        if (finishState == MobgiAds.FinishState.COMPLETED) {
            listener.onVideoAdComplete();
        }
        listener.onVideoAdClosed();
    }

    @Override
    public void onAdsFailure(String blockId, MobgiAdsError error, String msg) {
        // Only the message is passed on; the error object is dropped.
        listener.onVideoAdFailed(AdErrorMessages.getAdLoadFailedMessage("Video", msg));
    }
}
