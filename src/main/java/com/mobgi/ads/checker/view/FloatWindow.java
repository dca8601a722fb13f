/*
 * Keeps one view as an overlay window above the app. show adds it through the window manager when
 * overlay permission is granted, and otherwise asks once for that permission; dismiss removes it.
 * mShowing tracks whether the view is currently added, so repeated show or dismiss calls do
 * nothing. The nested Builder registers a floating view with ActivityLifecycleWatcher.
 */
package com.mobgi.ads.checker.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.mobgi.common.utils.LogUtil;

import unnamed.ActivityLifecycleWatcher;
import unnamed.PermissionChecker;

/**
 * A view floating over the app's activities, an overlay of the window manager.
 */
public class FloatWindow {
    private static final String TAG = "MobgiAds_FloatWindow";

    private final View mView;
    private final WindowManager mWindowManager;
    private final WindowManager.LayoutParams mParams;
    private boolean mShowing;
    private boolean mAsked;

    public FloatWindow(View view) {
        mView = view;
        mWindowManager = (WindowManager) view.getContext().getSystemService(Context.WINDOW_SERVICE);
        // The overlay type is TYPE_APPLICATION_OVERLAY from Android O and TYPE_PHONE before it;
        // FLAG_NOT_FOCUSABLE leaves key input to the app underneath.
        mParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        mParams.gravity = Gravity.TOP | Gravity.START;
    }

    public void show() {
        Context context = mView.getContext();
        // WindowManager.addView throws when the view is already added, so a second show returns
        // here.
        if (mShowing) {
            return;
        }
        if (PermissionChecker.checkPermission(context)) {
            mWindowManager.addView(mView, mParams);
            mShowing = true;
        } else if (!mAsked && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mAsked = true;
            LogUtil.w(TAG, "The checker window needs the permission to draw over other apps.");
            // NEW_TASK lets the settings page start from a context that may not be an activity.
            context.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + context.getPackageName())).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    public void dismiss() {
        if (mShowing) {
            mWindowManager.removeView(mView);
            mShowing = false;
        }
    }

    public static class Builder {
        public boolean isShow;
        public IFloatView floatView;
        public Class[] activities;
        private final Context mContext;

        public Builder(Context context, IFloatView floatView) {
            mContext = context;
            this.floatView = floatView;
        }

        public void build() {
            // Registers with the watcher obtained from the application context.
            ActivityLifecycleWatcher.getInstance(mContext.getApplicationContext()).addBuilder(this);
        }
    }
}
