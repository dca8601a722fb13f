package cn.m4399.ad.api;

import android.annotation.SuppressLint;
import android.app.Activity;

import cn.m4399.ad.advert.abs.AbsRewardedVideoAd;
import cn.m4399.support.AppContextProvider;
import cn.m4399.support.Logger;
import cn.m4399.support.NetworkUtil;
import cn.m4399.support.ResourceLookup;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Singleton of video ads.
 *
 * Implementation of rewarded video in Singleton mode, only a single instance allowed.
 */
public final class VideoAdSingleton {
    private AdLoader loader;
    /**
     * FIFO cache filled by loader callbacks and drained by show(); it is not synchronized.
     */
    final Queue<Advert> preloadedAds = new LinkedList<>();
    private Advert currentAd;
    private AdLoader.Listener mListener;

    private boolean initialized;

    public static VideoAdSingleton getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Returns to the uninitialized state, so load() fails until initialize() is called again.
     */
    public void clean() {
        if (loader != null) {
            loader.stop();
            loader = null;
        }
        currentAd = null;
        mListener = null;
        preloadedAds.clear();
        initialized = false;
    }

    /**
     * Pre-load rewarded video and cache the ads to be displayed.
     *
     * @param vPrototype Video archetype
     * @param l Ad loading callback
     */
    public void initialize(final AbsRewardedVideoAd.Prototype vPrototype, final AdLoader.Listener l) {
        // A null prototype leaves every field untouched.
        if (vPrototype != null) {
            mListener = new AdLoader.Listener() {
                @Override
                public void onAdLoadFailed(String errMsg) {
                    if (l != null) {
                        l.onAdLoadFailed(errMsg);
                    }
                }

                @Override
                public void onAdLoaded(Advert ad) {
                    if (l != null) {
                        l.onAdLoaded(ad);
                    }
                    // The ad is queued after the caller's onAdLoaded, so inside that callback it
                    // is not yet in the queue.
                    preloadedAds.offer(ad);
                }
            };
            loader = new AdLoader()
                    .withPrototype(vPrototype.withPreloadable(false))
                    .withListener(mListener)
                    .build();
            initialized = true;
        }
    }

    /**
     * It can also be used to start pre-load ad materials.
     */
    public void load() {
        if (initialized) {
            loader.load();
        } else {
            // Without an application context resources cannot be looked up, so a literal message
            // is used.
            String msg =
                    AppContextProvider.getAppContext() != null ?
                            ResourceLookup.getString("m4399ad_error_ad_not_inited")
                            : "VideoAdSingleton must be 'initialize()' before 'load()'";
            Logger.e(msg);
            if (mListener != null) {
                mListener.onAdLoadFailed(msg);
            }
        }
    }

    /**
     * Show rewarded video.
     *
     * Shows the next cached ad if there is one, then starts loading another.
     *
     * @param activity Context
     * @param l Event callback
     */
    public void show(Activity activity, VideoAdListener l) {
        if (!NetworkUtil.isActivityValid(activity)) {
            if (l != null) {
                l.onAdError("Activity not available");
            }
            return;
        }

        // Each show consumes exactly one cached ad; an empty cache only reports an error.
        if (!preloadedAds.isEmpty()) {
            currentAd = preloadedAds.poll();
            currentAd.show(activity, l);
        } else if (l != null) {
            l.onAdError(ResourceLookup.getString("m4399ad_error_no_preloaded_ad"));
        }

        // Reloads in both branches so the cache is refilled after consuming or missing an ad.
        load();
    }

    private VideoAdSingleton() {
    }

    static final class Holder {
        /**
         * Lazy holder: the instance is created on the first getInstance() call, guarded by class
         * initialization.
         */
        @SuppressLint("StaticFieldLeak")
        private static final VideoAdSingleton INSTANCE = new VideoAdSingleton();

        private Holder() {
        }
    }
}
