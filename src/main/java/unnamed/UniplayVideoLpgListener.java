/*
 * Handles clicks on the Uniplay landing page by reporting event 06 and passing the block id to
 * onVideoClicked when a listener is set.
 */
package unnamed;

import com.mobgi.common.utils.LogUtil;
import com.mobgi.platform.video.UniplayVideo;
import com.uniplay.adsdk.imp.OnVideoLPGListener;

public class UniplayVideoLpgListener implements OnVideoLPGListener {

	final UniplayVideo video;

	public UniplayVideoLpgListener(UniplayVideo video) {
		this.video = video;
	}

	@Override
	public void onVideoLPGClickListener() {
		LogUtil.i("MobgiAds_UniplayVideo", "onVideoLPGClickListener");

		video.reportEvent("06");
		// 视频LPG(落地页)点击，可以统计广告点击次数或者发放点击奖励
		if (video.mVideoEventListener != null) {
			video.mVideoEventListener.onVideoClicked(video.mOurBlockId);
		}
	}
}
