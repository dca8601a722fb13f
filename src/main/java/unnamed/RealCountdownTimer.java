/*
 * Runs an Android countdown on behalf of a TimeoutCountDownTimer. Each tick only logs, and when
 * time runs out it calls the owner's timeout listener if one is set.
 */
package unnamed;

import android.os.CountDownTimer;

import com.mobgi.common.utils.LogUtil;
import com.mobgi.core.helper.TimeoutCountDownTimer;

/**
 * 带有超时的计时器
 *
 */
public class RealCountdownTimer extends CountDownTimer {

    final TimeoutCountDownTimer timeoutTimer;

    public RealCountdownTimer(TimeoutCountDownTimer timer, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.timeoutTimer = timer;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        LogUtil.v("MobgiAds", "onTick");
    }

    @Override
    public void onFinish() {

        // The listener is read at finish time, so one set or cleared after start still counts.
        if (timeoutTimer.mTimeOutListener != null) {
            timeoutTimer.mTimeOutListener.onTimeOut();
        }
    }
}
