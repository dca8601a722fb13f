/*
 * Tries the positions of one meta in turn until one loads a video, using index, failCount and
 * positionCount from AdStrategy. loadPosition builds the adapter through VideoApiFactory and wraps
 * the caller's listener. Load failures go to onPositionFailed, which calls next() or reports once
 * failCount reaches positionCount. Once show sets showing, a failure goes straight to the caller.
 */
package com.elvatix.adunion.ads.video;

import android.app.Activity;

import com.elvatix.adunion.ads.base.AdStrategy;
import com.elvatix.adunion.ads.video.api.VideoApi;
import com.elvatix.adunion.ads.video.impl.Platform4VideoAdapter;
import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.core.model.AdPositionMeta;
import com.elvatix.adunion.exception.AdErrorMessages;
import com.elvatix.adunion.listener.OnAuVideoAdListener;
import com.elvatix.library.util.AdLogUtils;
import com.elvatix.library.util.ThreadUtils;

import java.lang.ref.WeakReference;

/**
 * 激励视频广告加载器
 */
public class VideoAdLoader extends AdStrategy {

    static final String TAG = "VideoAdLoader";
    VideoApi api;
    OnAuVideoAdListener listener;
    /**
     * Given back to Platform4VideoAdapter before show, because that adapter reports show events to
     * its public listener field, which another loadVideo on the same cached instance may have
     * replaced.
     */
    private OnAuVideoAdListener apiListener;
    private WeakReference<Activity> activityRef;
    private boolean showing;

    public VideoAdLoader(AdPositionMeta meta) {
        super(meta);
    }

    public void loadVideo(Activity activity, OnAuVideoAdListener adListener) {
        activityRef = new WeakReference<>(activity);
        listener = adListener;
        if (meta == null) {
            onFailed("Can not load ad,please check the posId is correct");
        } else if (hasPositions()) {
            loadAt(index);
        } else {
            onFailed("Not found the target ad platform");
        }
    }

    @Override
    protected void loadPosition(final AdPosition position) {
        api = VideoApiFactory.getInstance().createApi(position);
        // The activity is held weakly and may be gone; that counts as this position's failure.
        Activity activity = activityRef.get();
        if (api == null || activity == null) {
            onPositionFailed(position, api == null ? AdErrorMessages.getNoPlatformFound(position.platformName) : "The parameter cannot be null");
            return;
        }
        api.loadVideo(activity, position, apiListener = new OnAuVideoAdListener() {
            @Override
            public void onVideoAdLoaded() {
                // A success resets the count, so later failures start again from zero.
                failCount = 0;
                AdLogUtils.successLog(TAG, position);
                listener.onVideoAdLoaded();
            }

            @Override
            public void onVideoAdShow() {
                listener.onVideoAdShow();
            }

            @Override
            public void onVideoAdFailed(String msg) {
                // A failure during show is not retried on other positions.
                if (showing) {
                    showing = false;
                    onFailed(msg);
                } else {
                    onPositionFailed(position, msg);
                }
            }

            @Override
            public void onVideoAdClicked() {
                listener.onVideoAdClicked();
            }

            @Override
            public void onVideoAdClosed() {
                showing = false;
                listener.onVideoAdClosed();
            }

            @Override
            public void onVideoAdComplete() {
                listener.onVideoAdComplete();
            }
        });
    }

    // Report the failure only once every position has failed, otherwise try the next one
    void onPositionFailed(AdPosition position, String msg) {
        // Example: with positionCount 3, the first and second failures call next(), and the third
        // resets the count and reports its message.
        failCount++;
        AdLogUtils.failedLog(TAG, failCount, index, position, msg);
        if (failCount >= positionCount) {
            failCount = 0;
            onFailed(msg);
        } else {
            next();
        }
    }

    void onFailed(final String msg) {
        // Only failures are moved to the main thread; other events reach the caller on whatever
        // thread the adapter calls them.
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                listener.onVideoAdFailed(msg);
            }
        });
    }

    public void show() {
        if (api != null) {
            showing = true;
            if (api instanceof Platform4VideoAdapter) {
                ((Platform4VideoAdapter) api).listener = apiListener;
            }
            api.show();
        } else {
            // Reached when no position has produced an adapter, including when the last factory
            // lookup returned null.
            onFailed("AD not ready now!");
        }
    }
}
