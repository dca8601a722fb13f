/*
 * Jump listener holding a splash view; its browser-close callback is empty, so closing the browser
 * does nothing here.
 */
package unnamed;

import com.mobgi.adutil.JumpListener;
import com.mobgi.adx.SplashAdView;

public class SplashJumpListener implements JumpListener {

    final SplashAdView splashView;

    public SplashJumpListener(SplashAdView splashView) {
        this.splashView = splashView;
    }

    @Override
    public void onBrowserClose() {
    }
}
