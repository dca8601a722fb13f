/*
 * Splash screen that starts the SDK with the app id from its intent and, on success, loads a
 * splash ad for the intent's code into splash_container. Each SDK callback is reported to
 * ADManager with the ADParam it was launched with. Every exit goes through closeAD, which hands
 * control to SplashManager and finishes. A click sets jumpActivity, so the next onResume closes
 * the splash, and it also starts a three-second timer that closes it if the activity has not
 * paused.
 */
package com.norneVio.ADAgents;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.norneVio.ADManager;
import com.norneVio.ADParam;
import com.norneVio.SplashManager;
import com.elvatix.adunion.AdUnionSplash;
import com.elvatix.adunion.listener.OnAuInitListener;
import com.elvatix.adunion.listener.OnAuSplashAdListener;
import com.daltetia.rollball.R;

public class Ad4399SplashActivity extends Activity implements OnAuSplashAdListener {
    private String TAG = "Ad4399Agent";
    ViewGroup splash_container;
    private ADParam mADParam = null;
    /**
     * Set by a click. It makes onResume close the splash and stops onSplashDismissed from closing
     * it.
     */
    private boolean jumpActivity = false;
    private CountDownTimer countDownTimer;
    /**
     * Cleared in onPause. The click timer closes the splash only while this is still true.
     */
    boolean isDownLoadType = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m4399_activity_splash);

        splash_container = findViewById(R.id.splash_container);

        final String code = this.getIntent().getStringExtra("code");
        mADParam = (ADParam) this.getIntent().getSerializableExtra("adparam");
        final String appid = this.getIntent().getStringExtra("appid");

        // Without both an app id and an ad code there is nothing to load, so control goes straight
        // on to the main activity.
        if (appid == null || appid.length() <=0 || code == null || code.length() <= 0) {
            closeAD();
            return ;
        }

        AD4399API.getInstance().init(this.getApplicationContext(), appid, new OnAuInitListener() {

            @Override
            public void onSucceed() {
                AdUnionSplash splash = new AdUnionSplash();
                splash.loadSplashAd(Ad4399SplashActivity.this, splash_container, code,
                        Ad4399SplashActivity.this);
            }
            @Override
            public void onFailed(String message) {
                closeAD();
            }
        });

    }

    /**
     * Replaces any earlier timer. Ticks are ignored and only onFinish acts, and the caller must
     * call start().
     */
    private void createTimer(long time) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(time, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
            }
            @Override
            public void onFinish() {
                if (isDownLoadType)
                    closeAD();
            }
        };
    }

    /**
     * Cancels the click timer so it cannot fire after leaving, then lets SplashManager move on to
     * the main activity.
     */
    final void closeAD() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        SplashManager.getInstance().onEnterMainActivity(this);
        finish();
        this.onDestroy();
    }
    @Override
    public void onSplashExposure() {
        Log.i(TAG, "Splash ad exposure");
        ADManager.getInstance().onADTJ(mADParam, 0, 1);
    }
    @Override
    public void onSplashDismissed() {
        Log.i(TAG, "Splash ad dismissed");
        ADManager.getInstance().onADTJ(mADParam, 0, 1);
        if (!jumpActivity)
        {
            ADManager.getInstance().onADTJ(mADParam, 1, 1);
            closeAD();
        }
    }

    @Override
    public void onSplashLoadFailed(String msg) {
        Log.i(TAG, "Splash ad load failed");
        ADManager.getInstance().onADTJ(mADParam, 0, 0);
        closeAD();
    }

    @Override
    public void onSplashClicked() {
        Log.i(TAG, "Splash ad clicked");
        ADManager.getInstance().onADTJ(mADParam, 2, 0);
        ADManager.getInstance().onADTJ(mADParam, 1, 1);
        jumpActivity = true;
        createTimer(3000);
        countDownTimer.start();

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (jumpActivity) {
            closeAD();
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        isDownLoadType = false;
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes these keys, so the back key does not leave the splash.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
