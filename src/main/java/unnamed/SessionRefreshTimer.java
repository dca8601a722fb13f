/*
 * A countdown whose ticks only log a verbose line. When it runs out, it reports an SDK exit
 * through the helper and then marks the lifecycle manager as needing a session refresh.
 */
package unnamed;

import android.os.CountDownTimer;

import com.mobgi.common.utils.LogUtil;
import com.mobgi.core.BootstrapHelper;
import com.mobgi.core.app.LifecycleManager;

public class SessionRefreshTimer extends CountDownTimer {
    final BootstrapHelper helper;

    public SessionRefreshTimer(BootstrapHelper helper, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.helper = helper;
    }

    @Override
    public void onFinish() {
        // The exit report comes before the refresh flag is set.
        this.helper.reportSdkExit();
        LifecycleManager.get().setNeedRefreshSession(true);
        LogUtil.i("MobgiAds_BootstrapHelper", "End of countdown, you need to refresh UI.");
    }

    @Override
    public void onTick(long millisUntilFinished) {
        LogUtil.v("MobgiAds_BootstrapHelper", "SessionRefreshTimer#onTicker");
    }
}
