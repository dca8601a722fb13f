/*
 * Turns Oneway rewarded-ad SDK callbacks into updates on the owning OnewayVideo. The handled
 * events report an event code, move mStatusCode or both, and notify the video's event listener
 * when one is set. Ready sets status 2 and signals a load, show sets 3 and signals a start, and
 * SDK errors set 4 and signal a load failure. On close, the close type decides the outcome:
 * finished with or without reward, or a play failure.
 */
package unnamed;

import com.mobgi.MobgiAdsError;
import com.mobgi.common.utils.LogUtil;
import com.mobgi.platform.video.OnewayVideo;

import mobi.oneway.sdk.OWRewardedAdListener;
import mobi.oneway.sdk.OnewayAdCloseType;
import mobi.oneway.sdk.OnewaySdkError;

public class OnewayVideoAdListener implements OWRewardedAdListener {

    final OnewayVideo video;

    public OnewayVideoAdListener(OnewayVideo video) {
        this.video = video;
    }

    /**
     * 当用户点击广告
     */
    @Override
    public void onAdClick(String placementId) {
        LogUtil.d(OnewayVideo.TAG, "onAdClick");
        video.reportEvent("06");
        if (video.mVideoEventListener != null) {
            video.mVideoEventListener.onVideoClicked(video.mOurBlockId);
        }
    }

    /**
     * 当用户关闭广告时调用
     */
    @Override
    public void onAdClose(String placementId, OnewayAdCloseType result) {
        LogUtil.d(OnewayVideo.TAG, "OnAdClose: " + placementId + ", result: " + result);
        video.reportEvent("07");
        // A skipped close reports finished with false, while COMPLETED passes true. A close type
        // other than these three only reports the close event.
        if (result == OnewayAdCloseType.SKIPPED) {
            video.reportEvent("16");
            if (video.mVideoEventListener != null) {
                video.mVideoEventListener.onVideoFinished(video.mOurBlockId, false);
            }
        } else if (result == OnewayAdCloseType.COMPLETED) {
            video.reportEvent("08");
            if (video.mVideoEventListener != null) {
                video.mVideoEventListener.onVideoFinished(video.mOurBlockId, true);
            }
        } else if (result == OnewayAdCloseType.ERROR) {
            if (video.mVideoEventListener != null) {
                video.mVideoEventListener.onPlayFailed(video.mOurBlockId);
                // On an ERROR close the platform is unlocked with 2, while a successful show in
                // onAdShow passes 1.
                video.mVideoEventListener.onUnlockPlatform(2);
            }
        }
    }

    /**
     * 当广告完成播放时调用
     */
    @Override
    public void onAdFinish(String placementId, OnewayAdCloseType result) {
        // Finish is only logged; the reward and all listener calls come from onAdClose.
        LogUtil.d(OnewayVideo.TAG, "onAdFinish: " + placementId + ", type: " + result);
    }

    /**
     * 准备好播放时调用
     */
    @Override
    public void onAdReady() {
        LogUtil.d(OnewayVideo.TAG, "onAdReady");
        video.reportEvent("04");
        video.mStatusCode = 2;
        if (video.mVideoEventListener != null) {
            video.mVideoEventListener.onAdLoaded(video.mOurBlockId);
        }
    }

    /**
     * 当广告显示时调用
     */
    @Override
    public void onAdShow(String placementId) {
        LogUtil.d(OnewayVideo.TAG, "onAdShow tag : " + placementId);
        video.mStatusCode = 3;
        video.reportEvent("05");
        if (video.mVideoEventListener != null) {
            video.mVideoEventListener.onVideoStarted(video.mOurBlockId, "Oneway");
            video.mVideoEventListener.onUnlockPlatform(1);
        }
    }

    /**
     * oneway播放视频广告遇到问题而调用
     */
    @Override
    public void onSdkError(OnewaySdkError error, String description) {
        LogUtil.e(OnewayVideo.TAG, "Error : " + error + " " + description);
        video.mStatusCode = 4;
        if (video.mVideoEventListener != null) {
            // SDK errors go to onAdLoadFailed with INTERNAL_ERROR and the SDK's description; this
            // listener sends no onPlayFailed for them.
            video.mVideoEventListener.onAdLoadFailed(video.mOurBlockId, MobgiAdsError.INTERNAL_ERROR, description);
        }
    }
}
