/*
 * Calls createRealCountdownTimer on the given TimeoutCountDownTimer when run, so the creation can
 * be posted to a thread or handler.
 */
package unnamed;

import com.mobgi.core.helper.TimeoutCountDownTimer;

/**
 * 计时器启动器
 *
 */
public class CountdownTimerStarter implements Runnable {

    final TimeoutCountDownTimer timer;

    public CountdownTimerStarter(TimeoutCountDownTimer timer) {
        this.timer = timer;
    }

    @Override
    public void run() {
        timer.createRealCountdownTimer();
    }
}
