/*
 * Initializes the Mintegral SDK at most once per process, then starts loading a rewarded video for
 * one unit. The shared MobgiAdsConfig.mintegralStatus flag guards SDK init, so later runs go
 * straight to reporting the event, setting the status code and loading.
 */
package unnamed;

import android.app.Activity;

import com.mintegral.msdk.MIntegralSDK;
import com.mintegral.msdk.out.MIntegralSDKFactory;
import com.mobgi.MobgiAdsConfig;
import com.mobgi.platform.video.MintegralVideo;

public class MintegralVideoInitRunnable implements Runnable {

    final MintegralVideo video;
    final String appId;
    final String appKey;
    final Activity activity;
    final String unitId;

    public MintegralVideoInitRunnable(MintegralVideo video, String appId, String appKey, Activity activity, String unitId) {
        this.video = video;
        this.appId = appId;
        this.appKey = appKey;
        this.activity = activity;
        this.unitId = unitId;
    }

    @Override
    public void run() {
        if (!MobgiAdsConfig.mintegralStatus) {
            MobgiAdsConfig.mintegralStatus = true;
            MIntegralSDK sdk = MIntegralSDKFactory.getMIntegralSDK();
            // Init receives the application object taken from the activity, not the activity
            // itself.
            sdk.init(sdk.getMTGConfigurationMap(appId, appKey), activity.getApplication());
        }

        video.reportEvent("03");
        video.mStatusCode = 1;
        // The reward handler is created by initAd only when absent, so repeated runs reuse it;
        // load is then called on it in both cases.
        if (video.mRewardVideoHandler == null) {
            video.initAd(activity, unitId);
        }
        video.mRewardVideoHandler.load();
    }
}
