/*
 * On each broadcast it receives, clears isDIYBrowser on the splash view. If the splash has
 * finished and a listener is set, it reports the ad dismissed with null and 0.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mobgi.adx.SplashAdView;

public class SplashBroadcastReceiver extends BroadcastReceiver {

    final SplashAdView splashView;

    public SplashBroadcastReceiver(SplashAdView splashView) {
        this.splashView = splashView;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        splashView.isDIYBrowser = false;
        if (splashView.isFinish && splashView.mSplashAdListener != null) {
            splashView.mSplashAdListener.onAdsDismissed(null, 0);
        }
    }
}
