/*
 * Runnable that starts the main activity through the start activity's static helper; unlike the
 * splash listener, it does not check whether it was already started.
 */
package unnamed;

import com.libVigame.VigameStartActivity;

public class StartMainTask implements Runnable {
    final VigameStartActivity activity;

    public StartMainTask(VigameStartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        VigameStartActivity.startMainActivity(activity);
    }
}
