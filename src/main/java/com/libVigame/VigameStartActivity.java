/*
 * Launch activity that shows a white screen and then gets protocol agreement. Next it checks
 * permissions, starts the splash phase and finally opens the game activity named in config.
 * Agreement resumes through ProtocolDialogActivity's callback and permissions through
 * onActivityResult. The splash phase ends with a delayed StartMainTask. startMainActivity opens
 * the game at most once per onCreate, however often it is called.
 */
package com.libVigame;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.libExtention.ProtocolDialogActivity;
import com.norneVio.ADManager;
import com.norneVio.SplashManager;

import unnamed.ProtocolAgreementCallback;
import unnamed.SplashEnterListener;
import unnamed.StartMainTask;

public class VigameStartActivity extends Activity {
    private static final String TAG = "VigameStartActivity";
    private static final int REQUEST_PERMISSION = 1;

    private static boolean mainActivityStarted;

    public Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View splash = new View(this);
        splash.setBackgroundColor(Color.WHITE);
        setContentView(splash);
        // Reset here so a fresh launch can open the game again even if an earlier instance already
        // did.
        mainActivityStarted = false;
        if (ProtocolDialogActivity.isAgreed(this)) {
            requestPermissionsOrStartSplash(this);
        } else {
            // The callback is handed over through a static field of ProtocolDialogActivity, since
            // the Intent carries no callback.
            ProtocolDialogActivity.callBack = new ProtocolAgreementCallback(this);
            startActivity(new Intent(this, ProtocolDialogActivity.class));
        }
    }

    /**
     * Starts PermissionActivity for a result when any permission is missing. Otherwise it goes
     * straight to the splash.
     */
    public static void requestPermissionsOrStartSplash(VigameStartActivity activity) {
        if (PermissionActivity.lacksPermissions(activity)) {
            activity.startActivityForResult(new Intent(activity, PermissionActivity.class), REQUEST_PERMISSION);
        } else {
            activity.startSplash();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores results of other requests.
        if (requestCode != REQUEST_PERMISSION) return;
        // Any other result, including RESULT_CANCELED when the user backs out, finishes the
        // launcher without opening the game.
        if (resultCode == RESULT_OK) {
            startSplash();
        } else {
            finish();
        }
    }

    private void startSplash() {
        // The splash callback is registered before any splash ad is opened.
        SplashManager.getInstance().setSplashCallback(new SplashEnterListener(this));
        // parseBoolean is true only for "true" in any letter case, so any other or empty value
        // skips the splash ad.
        if (Boolean.parseBoolean(VigameLoader.getConfig("WithSplashAD"))) {
            ADManager.getInstance().init(this);
            ADManager.getInstance().openAd("splash");
        }
        String time = VigameLoader.getConfig("SplashTime");
        // Fallback timer: an empty SplashTime waits 3000 ms and "5000" waits 5 s. A non-numeric
        // value throws NumberFormatException.
        handler.postDelayed(new StartMainTask(this), time.isEmpty() ? 3000 : Long.parseLong(time));
    }

    public static boolean isMainActivityStarted() {
        return mainActivityStarted;
    }

    public static void startMainActivity(VigameStartActivity activity) {
        // Later calls return at once, so only the first call opens the game.
        if (mainActivityStarted) return;
        mainActivityStarted = true;
        try {
            // The config gives a fully qualified class name. If the class cannot be loaded, the
            // error is only logged and the launcher still finishes below.
            activity.startActivity(new Intent(activity, Class.forName(VigameLoader.getConfig("GameOpenActivity"))));
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "GameOpenActivity absent: " + e);
        }
        activity.finish();
    }
}
