/*
 * Resumes a banner load once the config refresh finishes. On success it calls
 * BannerStrategy.realLoad with the saved ad id, activity and listener, passing true. On failure it
 * logs the error and reports a load failure for the ad id.
 */
package unnamed;

import android.app.Activity;

import com.mobgi.MobgiBannerAd;
import com.mobgi.common.utils.LogUtil;
import com.mobgi.core.banner.BannerStrategy;
import com.mobgi.core.banner.config.BannerConfigProcessor;

/**
 * Callbacks for refresh configuration, Load banner AD
 */
public class BannerRefreshLoadCallback implements BannerConfigProcessor.RefreshCallback {

    final String mAdId;
    final BannerStrategy mStrategy;
    final Activity mActivity;
    final MobgiBannerAd.AdLoadListener mAdLoadListener;

    public BannerRefreshLoadCallback(BannerStrategy strategy, String adId, Activity activity,
                              MobgiBannerAd.AdLoadListener adLoadListener) {
        mStrategy = strategy;
        mAdId = adId;
        mActivity = activity;
        mAdLoadListener = adLoadListener;
    }

    @Override
    public void onComplete() {
        mStrategy.realLoad(mAdId, mActivity, mAdLoadListener, true);
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        LogUtil.i("MobgiAds_BannerStrategy", "refresh config Failed, errorCode=" + errorCode + ",msg=" + errorMsg);
        // The refresh's own error code and message appear only in the log; the load listener
        // always receives 500101 with a fixed message.
        mAdLoadListener.onAdLoadFailed(mAdId, 500101, "Data error from server.");
    }
}
