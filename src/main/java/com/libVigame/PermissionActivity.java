/*
 * A screen that asks for phone-state and location permissions. The buttons wired in onCreate
 * request, retry or exit through listener objects. The result callback then finishes with
 * RESULT_OK once nothing is missing, or switches the screen to its denied state.
 * missingPermissions is the single check behind both lacksPermissions and the request, so only
 * permissions that are still missing are asked for.
 */
package com.libVigame;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.daltetia.rollball.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.PermissionExitClickListener;
import unnamed.PermissionRequestClickListener;
import unnamed.PermissionRetryClickListener;

public class PermissionActivity extends Activity {
    private static final String[] PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vigame_permission);
        findViewById(R.id.vigame_permission_exit).setOnClickListener(new PermissionExitClickListener(this));
        findViewById(R.id.vigame_permission_request).setOnClickListener(new PermissionRequestClickListener(this));
        findViewById(R.id.vigame_permission_retry).setOnClickListener(new PermissionRetryClickListener(this));
    }

    /**
     * Returns the listed permissions that are not yet granted, in PERMISSIONS order. The list is
     * empty when all three are held.
     */
    private static List<String> missingPermissions(Context context) {
        List<String> missing = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) missing.add(permission);
        }
        return missing;
    }

    public static boolean lacksPermissions(Context context) {
        return !missingPermissions(context).isEmpty();
    }

    public static void requestPermissions(PermissionActivity activity) {
        // Request code 1 is passed, but onRequestPermissionsResult ignores the code and checks the
        // grants itself.
        activity.requestPermissions(missingPermissions(activity).toArray(new String[0]), 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Reads the live grant state instead of grantResults, so any permission that is held
        // counts, whatever this request returned.
        if (!lacksPermissions(this)) {
            setResult(RESULT_OK);
            finish();
            return;
        }
        ((TextView) findViewById(R.id.vigame_permission_message)).setText(R.string.vigame_permission_denied);
        findViewById(R.id.vigame_permission_request).setVisibility(View.GONE);
        findViewById(R.id.vigame_permission_retry).setVisibility(View.VISIBLE);
    }
}
