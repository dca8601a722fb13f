/*
 * Runnable that creates and starts the splash preload timeout on whatever thread runs it. It
 * stores the timer in the dispatcher so that cancelCountdown can stop it.
 */
package unnamed;

import com.mobgi.core.helper.TimeoutCountDownTimer;
import com.mobgi.listener.SplashAdListener;

class CountdownStarter implements Runnable {

    final SplashAdDispatcher dispatcher;
    final SplashAdListener listener;
    final String blockId;

    CountdownStarter(SplashAdDispatcher dispatcher, SplashAdListener listener, String blockId) {
        this.dispatcher = dispatcher;
        this.listener = listener;
        this.blockId = blockId;
    }

    @Override
    public void run() {
        // The start time goes to the timeout listener together with this starter.
        long startTime = System.currentTimeMillis();
        dispatcher.countDownTimer = new TimeoutCountDownTimer(SplashAdDispatcher.PRELOAD_TIMEOUT_MS,
                new CountdownTimeoutListener(this, startTime)).start();
    }
}
