/*
 * Gets a shared Toutiao ad manager for the app and, when one is returned, loads a rewarded video
 * for the slot. Two cases end the same way: an unavailable manager, and any throwable from loadAd.
 * Both set status code 4 and send an onAdLoadFailed with THIRD_PARTY_ERROR to the video's
 * listener, if one is set.
 */
package unnamed;

import android.app.Activity;

import com.mobgi.MobgiAdsError;
import com.mobgi.common.utils.LogUtil;
import com.mobgi.platform.toutiao.ToutiaoManagerHolder;
import com.mobgi.platform.video.ToutiaoVideo;

public class ToutiaoVideoLoadRunnable implements Runnable {

    final ToutiaoVideo video;
    final String appId;
    final Activity activity;
    final String slotId;

    public ToutiaoVideoLoadRunnable(ToutiaoVideo video, String appId, Activity activity, String slotId) {
        this.video = video;
        this.appId = appId;
        this.activity = activity;
        this.slotId = slotId;
    }

    @Override
    public void run() {
        // The manager is fetched again on every run and stored on the video, so a null result also
        // overwrites any earlier manager.
        video.mTTAdManager = ToutiaoManagerHolder.getInstance(
            appId, video.appName, activity.getApplicationContext()
        );
        if (video.mTTAdManager != null) {
            // Catching Throwable, which includes Error subclasses, keeps any failure from the SDK
            // inside the runnable and turns it into a load-failure callback.
            try {
                video.loadAd(activity, slotId);
            } catch (Throwable e) {
                LogUtil.e("MobgiAds_ToutiaoVideo", "Unknown error for load ad: " + e);
                video.mStatusCode = 4;
                if (video.mVideoEventListener != null) {
                    video.mVideoEventListener.onAdLoadFailed(
                        video.mOurBlockId, MobgiAdsError.THIRD_PARTY_ERROR, "Unknown error for load ad: "+e
                    );
                }
            }
        } else {
            LogUtil.e("MobgiAds_ToutiaoVideo", "Toutiao: Ad platform is not available.");
            video.mStatusCode = 4;
            if (video.mVideoEventListener != null) {
                video.mVideoEventListener.onAdLoadFailed(
                    video.mOurBlockId, MobgiAdsError.THIRD_PARTY_ERROR, "Ad platform is not available."
                );
            }
        }
    }
}
