/*
 * Connects Uniplay video callbacks to the owning UniplayVideo by updating its statusCode,
 * reporting event codes and notifying its event listener. The reward result spans two callbacks
 * through the shared isReward flag: completion sets it, and close reads it to choose the finished
 * flag and then resets it.
 */
package unnamed;

import com.mobgi.MobgiAdsError;
import com.mobgi.common.utils.LogUtil;
import com.mobgi.platform.video.UniplayVideo;
import com.uniplay.adsdk.VideoAdListener;

public class UniplayVideoAdListener implements VideoAdListener {

	final UniplayVideo video;

	public UniplayVideoAdListener(UniplayVideo video) {
		this.video = video;
	}

	@Override
	public void onVideoAdClose() {
		LogUtil.i("MobgiAds_UniplayVideo", "onVideoAdClose");

		// Example: complete then close reports 07, then 08, then finished with true. A close with
		// no complete before it reports no 08 and sends finished with false.
		if (video.isReward) {
			video.reportEvent("08");
		}
		if (video.mVideoEventListener != null) {
			video.mVideoEventListener.onVideoFinished(video.mOurBlockId, video.isReward);
		}

		// The reset keeps one ad's completion from counting as a reward at the next ad's close.
		video.isReward = false;
	}

	@Override
	public void onVideoAdComplete() {
		LogUtil.i("MobgiAds_UniplayVideo", "onVideoAdComplete");
		// 广告播放完毕
		video.isReward = true;
		video.reportEvent("07");
	}

	@Override
	public void onVideoAdFailed(String msg) {
		LogUtil.w("MobgiAds_UniplayVideo", "onVideoAdFailed: " + msg);
		// Status 4 also makes UniplayVideoPlayRunnable refuse to play until a new ready callback
		// sets 2.
		video.statusCode = 4;
		if (video.mVideoEventListener != null) {
			video.mVideoEventListener.onAdLoadFailed(
					video.mOurBlockId, MobgiAdsError.INTERNAL_ERROR, msg
			);
		}
	}

	/**
	 * Progress updates are ignored.
	 */
	@Override
	public void onVideoAdProgress(int cur, int swap) {
	}

	@Override
	public void onVideoAdReady() {
		LogUtil.i("MobgiAds_UniplayVideo", "onVideoAdReady");
		// Status 2 is the only value UniplayVideoPlayRunnable accepts before playing.
		video.statusCode = 2;
		video.reportEvent("04");
		if (video.mVideoEventListener != null) {
			video.mVideoEventListener.onAdLoaded(video.mOurBlockId);
		}
	}

	@Override
	public void onVideoAdStart() {
		LogUtil.i("MobgiAds_UniplayVideo", "onVideoAdStart");
		// 广告开始播放，此回调接口中可以统计广告真实展示、展现次数等
		video.statusCode = 3;
		video.reportEvent("05");
		if (video.mVideoEventListener != null) {
			video.mVideoEventListener.onVideoStarted(video.mOurBlockId, "Uniplay");
			video.mVideoEventListener.onUnlockPlatform(1);
		}
	}
}
