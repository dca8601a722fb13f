/*
 * Handles the result of Oneway SDK init for an OnewayVideo. On success it initializes the
 * rewarded-ad module with the video's own ad listener. On failure it sets status 4 and reports a
 * THIRD_PARTY_ERROR load failure through the video's helper.
 */
package unnamed;

import com.mobgi.MobgiAdsError;
import com.mobgi.platform.core.InitCallback;
import com.mobgi.platform.video.OnewayVideo;

import mobi.oneway.sdk.OWRewardedAd;

public class OnewayVideoInitCallback implements InitCallback {

    final OnewayVideo video;

    public OnewayVideoInitCallback(OnewayVideo video) {
        this.video = video;
    }

    @Override
    public void fail(Throwable e) {
        video.mStatusCode = 4;
        video.callbackLoadFailed(video.mVideoEventListener, video.mOurBlockId, MobgiAdsError.THIRD_PARTY_ERROR,
                "Init OneWay SDK failed: " + e);
    }

    /**
     * oneWay sdk初始化成功
     */
    @Override
    public void success() {
        OWRewardedAd.init(video.mRewardedAdListener);
    }
}
