/*
 * Called when the splash flow is ready for the main activity: it starts the main activity at most
 * once and always finishes the activity passed in.
 */
package unnamed;

import android.app.Activity;

import com.norneVio.SplashManager;
import com.libVigame.VigameStartActivity;

public class SplashEnterListener implements SplashManager.SplashCallback {
    final VigameStartActivity activity;

    public SplashEnterListener(VigameStartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEnterMainActivity(Activity mainActivity) {
        // This check stops a second callback from starting the main activity again.
        if (!VigameStartActivity.isMainActivityStarted()) {
            VigameStartActivity.startMainActivity(activity);
        }
        mainActivity.finish();
    }
}
