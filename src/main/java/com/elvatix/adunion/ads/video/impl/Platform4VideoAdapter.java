/*
 * Drives the shared VideoAdSingleton for one ad unit and counts loaded ads in ready, so a repeated
 * load needs no new request. Calls to loadVideo made during a load queue their listeners in
 * waiting, and loadListener notifies them all when the load ends. show reports to the listener
 * field, which VideoAdLoader resets before show.
 */
package com.elvatix.adunion.ads.video.impl;

import android.app.Activity;

import cn.m4399.ad.advert.abs.AbsRewardedVideoAd;
import cn.m4399.ad.api.AdLoader;
import cn.m4399.ad.api.Advert;
import cn.m4399.ad.api.VideoAdListener;
import cn.m4399.ad.api.VideoAdSingleton;

import com.elvatix.adunion.ads.video.api.VideoApi;
import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.core.stat.AdStatReporter;
import com.elvatix.adunion.listener.OnAuVideoAdListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 4399 ad SDK rewarded video adapter; the loaded ads wait in VideoAdSingleton's queue.
 */
public class Platform4VideoAdapter implements VideoApi {
    private final List<OnAuVideoAdListener> waiting = new ArrayList<>();
    private WeakReference<Activity> activityRef;
    private AdPosition position;
    public OnAuVideoAdListener listener;
    /**
     * True while a load is in flight, so further loadVideo calls only wait for it.
     */
    private boolean loading;
    // Ads in the queue, not shown yet.
    private int ready;

    private final AdLoader.Listener loadListener = new AdLoader.Listener() {
        @Override
        public void onAdLoadFailed(String errMsg) {
            loading = false;
            for (OnAuVideoAdListener l : takeWaiting()) {
                l.onVideoAdFailed(errMsg);
            }
        }

        @Override
        public void onAdLoaded(Advert ad) {
            loading = false;
            // Example: two loaders wait and one load succeeds; ready becomes 1, and both hear
            // onVideoAdLoaded.
            ready++;
            for (OnAuVideoAdListener l : takeWaiting()) {
                l.onVideoAdLoaded();
            }
        }
    };

    private List<OnAuVideoAdListener> takeWaiting() {
        // Copied and cleared before notifying, so a listener that calls loadVideo again joins a
        // fresh list rather than the one being walked.
        List<OnAuVideoAdListener> listeners = new ArrayList<>(waiting);
        waiting.clear();
        return listeners;
    }

    @Override
    public void loadVideo(Activity activity, AdPosition position, OnAuVideoAdListener listener) {
        // Resets when there is no earlier activity, it was collected, or it belongs to another
        // Application object.
        if (activityRef == null || activityRef.get() == null
                || activityRef.get().getApplication() != activity.getApplication()) {
            // A new app process counts the ads anew.
            ready = 0;
            loading = false;
            waiting.clear();
        }
        activityRef = new WeakReference<>(activity);
        this.position = position;
        this.listener = listener;
        // An ad already counted is reported as loaded at once, without a request.
        if (ready > 0) {
            listener.onVideoAdLoaded();
            return;
        }
        waiting.add(listener);
        if (!loading) {
            loading = true;
            VideoAdSingleton.getInstance().initialize(
                    new AbsRewardedVideoAd.Prototype().withUnitId(position.positionId), loadListener);
            VideoAdSingleton.getInstance().load();
            AdStatReporter.statAdRequestEvent(position, "5");
        }
    }

    @Override
    public void show() {
        // Captured now, so a later loadVideo that replaces listener does not redirect this show's
        // events.
        final OnAuVideoAdListener l = listener;
        // Never goes below zero: a show with ready 0 still runs and leaves 0.
        ready = Math.max(0, ready - 1);
        // Showing also starts loading the next ad.
        VideoAdSingleton.getInstance().show(activityRef.get(), new VideoAdListener() {
            @Override
            public void onVideoCompleted(double reward) {
                l.onVideoAdComplete();
            }

            @Override
            public void onAdShown() {
                AdStatReporter.statAdShowEvent(position, "5");
                l.onVideoAdShow();
            }

            @Override
            public void onAdClicked() {
                AdStatReporter.statAdClickEvent(position, "5");
                l.onVideoAdClicked();
            }

            @Override
            public void onAdClosed() {
                l.onVideoAdClosed();
            }

            @Override
            public void onAdError(String message) {
                l.onVideoAdFailed(message);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Cleans the singleton and resets the counts, so the next loadVideo starts a new request.
        VideoAdSingleton.getInstance().clean();
        loading = false;
        ready = 0;
        waiting.clear();
    }
}
