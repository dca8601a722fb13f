/*
 * Wraps an Android CountDownTimer that is built through a task posted to the main looper, together
 * with a listener that cancel clears.
 */
package com.mobgi.core.helper;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;

import unnamed.CountdownTimerStarter;
import unnamed.RealCountdownTimer;

public class TimeoutCountDownTimer {
    public interface OnTimeOutListener {
        void onTimeOut();
    }

    public OnTimeOutListener mTimeOutListener;
    private final long mMillis;
    private CountDownTimer mTimer;

    public TimeoutCountDownTimer(long millis, OnTimeOutListener listener) {
        mMillis = millis;
        mTimeOutListener = listener;
    }

    public TimeoutCountDownTimer start() {
        // start returns at once and does not build mTimer itself. cancel called before
        // createRealCountdownTimer runs finds mTimer null and only clears the listener.
        new Handler(Looper.getMainLooper()).post(new CountdownTimerStarter(this));
        return this;
    }

    public void createRealCountdownTimer() {
        // Ticks every 1000 ms for mMillis. CountDownTimer needs a Looper on the thread that
        // creates it.
        mTimer = new RealCountdownTimer(this, mMillis, 1000);
        mTimer.start();
    }

    public void cancel() {
        mTimeOutListener = null;
        if (mTimer != null) {
            mTimer.cancel();
        }
    }
}
