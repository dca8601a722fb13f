/*
 * build returns the window at once. CheckerWindowBuildTask runs buildWindow later on the main
 * looper, so getInfoView returns null until that task has run.
 */
package com.mobgi.ads.checker;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mobgi.ads.checker.view.FloatMobgiInfoView;
import com.mobgi.ads.checker.view.FloatWindow;

import unnamed.CheckerWindowBuildTask;

/**
 * The integration checker's floating window; its views are built on the main thread.
 */
public class CheckerWindow {
    private FloatMobgiInfoView mInfoView;

    public FloatMobgiInfoView getInfoView() {
        return mInfoView;
    }

    public static class Builder {
        private final Context mContext;
        private final CheckerWindow mWindow = new CheckerWindow();

        public Builder(Context context) {
            mContext = context;
        }

        public CheckerWindow build() {
            new Handler(Looper.getMainLooper()).post(new CheckerWindowBuildTask(this));
            return mWindow;
        }

        public void buildWindow() {
            // Creates the info view and shows it through a FloatWindow built with the same
            // context.
            mWindow.mInfoView = new FloatMobgiInfoView(mContext);
            new FloatWindow.Builder(mContext, mWindow.mInfoView).build();
        }
    }
}
