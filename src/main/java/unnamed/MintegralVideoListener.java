/*
 * Bridges the reward-video SDK's callbacks onto a MintegralVideo. Each callback logs and may
 * update the video's mStatusCode, report a fixed event code through video.reportEvent, and forward
 * to video.mVideoEventListener under mOurBlockId. Every forward is null-checked, so with no
 * listener only the status and the reports change.
 */
package unnamed;

import com.mintegral.msdk.out.RewardVideoListener;
import com.mobgi.MobgiAdsError;
import com.mobgi.common.utils.LogUtil;
import com.mobgi.platform.video.MintegralVideo;

public class MintegralVideoListener implements RewardVideoListener {

    /**
     * The wrapped ad, set once in the constructor; every callback below reads and writes its
     * shared status, reporting and listener.
     */
    final MintegralVideo video;

    public MintegralVideoListener(MintegralVideo video) {
        this.video = video;
    }

    @Override
    public void onAdClose(boolean isCompleteView, String rewardName, float rewardAmount) {
        LogUtil.d(MintegralVideo.TAG, "onAdClose: " + isCompleteView);
        // Event "07" is reported on every close, and "08" only when isCompleteView is true, so a
        // partial view yields one report and a full view two.
        video.reportEvent("07");
        if (isCompleteView) {
            video.reportEvent("08");
        }
        if (video.mVideoEventListener != null) {
            video.mVideoEventListener.onVideoFinished(video.mOurBlockId, isCompleteView);
        }
    }

    @Override
    public void onAdShow() {
        LogUtil.d(MintegralVideo.TAG, "onAdShow");
        // Show sets status 3, both failure callbacks set 4, and load success sets 2.
        video.mStatusCode = 3;
        video.reportEvent("05");
        if (video.mVideoEventListener != null) {
            video.mVideoEventListener.onVideoStarted(video.mOurBlockId, "Mobvista");
            // Show passes 1 to onUnlockPlatform, whereas onShowFail passes 2.
            video.mVideoEventListener.onUnlockPlatform(1);
        }
    }

    @Override
    public void onEndcardShow(String signId) {
        LogUtil.d(MintegralVideo.TAG, "onEndcardShow: " + signId);
    }

    /**
     * Left empty, so among the load callbacks only onVideoLoadSuccess changes status or notifies
     * the listener.
     */
    @Override
    public void onLoadSuccess(String placementId) {
    }

    @Override
    public void onShowFail(String reason) {
        LogUtil.d(MintegralVideo.TAG, "onShowFail: " + reason);
        video.mStatusCode = 4;
        if (video.mVideoEventListener != null) {
            video.mVideoEventListener.onPlayFailed(video.mOurBlockId);
            video.mVideoEventListener.onUnlockPlatform(2);
        }
    }

    @Override
    public void onVideoAdClicked(String signId) {
        LogUtil.d(MintegralVideo.TAG, "onVideoAdClicked: " + signId);
        video.reportEvent("06");
        if (video.mVideoEventListener != null) {
            video.mVideoEventListener.onVideoClicked(video.mOurBlockId);
        }
    }

    @Override
    public void onVideoComplete(String placementId) {
        LogUtil.d(MintegralVideo.TAG, "onVideoComplete: " + placementId);
    }

    @Override
    public void onVideoLoadFail(String reason) {
        LogUtil.d(MintegralVideo.TAG, "onVideoLoadFail:" + reason);
        video.mStatusCode = 4;
        if (video.mVideoEventListener != null) {
            // The SDK's reason string becomes the message, paired with a fixed INTERNAL_ERROR
            // code.
            video.mVideoEventListener.onAdLoadFailed(video.mOurBlockId, MobgiAdsError.INTERNAL_ERROR, reason);
        }
    }

    @Override
    public void onVideoLoadSuccess(String placementId) {
        LogUtil.d(MintegralVideo.TAG, "onVideoLoadSuccess");
        video.mStatusCode = 2;
        video.reportEvent("04");
        if (video.mVideoEventListener != null) {
            video.mVideoEventListener.onAdLoaded(video.mOurBlockId);
        }
    }
}
