/*
 * Keeps VigameLoader's shared count of started activities; when stops bring it to zero, the app is
 * marked as in the background and the awaken-ad suitability is recorded.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.libVigame.VigameLoader;

public final class VigameLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        VigameLoader.incrementStartedCount();
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        VigameLoader.decrementStartedCount();
        // No started activity left: the app went to the background
        if(VigameLoader.getStartedCount() == 0) {
            VigameLoader.setInBackground(true);
            // Suitability is read at the moment the app goes to the background; with no ad
            // manager, the stored value stays as it was.
            if(VigameLoader.mADManager != null) {
                VigameLoader.setAwakenADSuitable(VigameLoader.mADManager.isAwakenADSuitable());
            }
        }

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // If no activity is started, destroying one sets the background flag back to false.
        if(VigameLoader.getStartedCount() == 0) {
            VigameLoader.setInBackground(false);
        }

    }
}
