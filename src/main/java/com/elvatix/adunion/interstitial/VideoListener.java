/*
 * Receives Mintegral interstitial video callbacks and forwards them to the adapter's dispatcher.
 * Load success and load failure are forwarded only while the adapter's ready flag is clear. Show,
 * close, click and show-failure callbacks always pass through. After a close, the listener
 * schedules a reload on the main thread.
 */
package com.elvatix.adunion.interstitial;

import com.mintegral.msdk.interstitialvideo.out.InterstitialVideoListener;
import com.elvatix.adunion.core.stat.AdStatReporter;
import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.exception.AdErrorMessages;
import com.elvatix.library.util.ThreadUtils;

class VideoListener implements InterstitialVideoListener {

    final MintegralInterstitialAdapter owner;
    final AdPosition position;

    VideoListener(MintegralInterstitialAdapter owner, AdPosition position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onLoadSuccess(String s) {
        // Once a close-triggered reload has set the flag, the loaded event is swallowed until the
        // next explicit loadInterstitial clears it again.
        if(owner.ready.get()){
            return;
        }
        owner.dispatcher.onInterstitialLoaded();
    }

    @Override
    public void onVideoLoadSuccess(String s) {

    }

    @Override
    public void onVideoLoadFail(String errorMsg) {
        if(owner.ready.get()){
            return;
        }
        owner.dispatcher.onInterstitialLoadFailed(
                AdErrorMessages.getAdLoadFailedMessage("Interstitial", errorMsg));
    }

    @Override
    public void onAdShow() {
        // Only the statistic is recorded; the app's listener gets no event for a display.
        AdStatReporter.statAdShowEvent(position, "3");
    }

    @Override
    public void onAdClose(boolean b) {
        owner.dispatcher.onInterstitialClosed();
        ThreadUtils.runOnMainThread(new ReloadTask(this));
    }

    // Preloads the next ad after a close; the flag keeps its load callbacks from being forwarded
    static class ReloadTask implements Runnable {
        final VideoListener owner;

        ReloadTask(VideoListener owner) {
            this.owner = owner;
        }

        @Override
        public void run() {
            // The reload reuses the handler created by the last loadInterstitial.
            owner.owner.videoHandler.load();
            AdStatReporter.statAdRequestEvent(owner.position, "3");
            owner.owner.ready.set(true);
        }
    }


    @Override
    public void onShowFail(String errorMsg) {
        // Playback failures reach the app as load failures that carry only the SDK message.
        owner.dispatcher.onInterstitialLoadFailed(
                AdErrorMessages.getAdLoadFailedMessage("Interstitial", errorMsg));
    }

    @Override
    public void onVideoAdClicked(String s) {
        owner.dispatcher.onInterstitialClicked();
    }

    @Override
    public void onVideoComplete(String s) {

    }

    @Override
    public void onEndcardShow(String s) {

    }
}
