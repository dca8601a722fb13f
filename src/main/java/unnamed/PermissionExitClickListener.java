/*
 * Click handler that finishes the permission activity when the user chooses to exit rather than
 * retry.
 */
package unnamed;

import android.view.View;

import com.libVigame.PermissionActivity;

public class PermissionExitClickListener implements android.view.View.OnClickListener {
    final PermissionActivity activity;

    public PermissionExitClickListener(PermissionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
