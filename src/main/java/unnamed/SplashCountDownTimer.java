/*
 * Counts down a splash ad: each tick writes the whole seconds left into the view's skip label.
 * Finishing marks the view finished and dismisses it through its listener. The dismissal only
 * happens when a listener exists and neither the pause nor the isDIYBrowser flag is set.
 */
package unnamed;

import android.os.CountDownTimer;

import com.mobgi.adx.SplashAdView;
import com.mobgi.common.utils.LogUtil;

import java.util.Locale;

public class SplashCountDownTimer extends CountDownTimer {

    final SplashAdView splashView;

    public SplashCountDownTimer(SplashAdView splashView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.splashView = splashView;
    }

    @Override
    public void onFinish() {
        splashView.isFinish = true;

        LogUtil.d("MobgiAds_SplashAdView", "onFinish-->");
        if (splashView.mSplashAdListener != null && !splashView.isPause && !splashView.isDIYBrowser) {
            splashView.mSplashAdListener.onAdsDismissed(null, 2);
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        LogUtil.d("MobgiAds_SplashAdView", "onTick-->" + millisUntilFinished);
        // Integer division truncates, so 4999 ms left shows as 4.
        int time = (int) (millisUntilFinished / 1000);
        splashView.mTextView.setText(String.format(Locale.getDefault(), "跳过广告 %d", time));
    }
}
