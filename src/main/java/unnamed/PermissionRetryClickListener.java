/*
 * Click handler that asks the permission activity to request its permissions again, through a
 * static helper that takes the activity.
 */
package unnamed;

import android.view.View;

import com.libVigame.PermissionActivity;

public class PermissionRetryClickListener implements android.view.View.OnClickListener {
    final PermissionActivity activity;

    public PermissionRetryClickListener(PermissionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        PermissionActivity.requestPermissions(activity);
    }
}
