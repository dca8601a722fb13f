package com.google.extra;

import android.app.Activity;
import android.content.Context;

public class GameHelper {
    private static GameHelper instance;

    private Activity activity;

    public static GameHelper getInstance() {
        if (instance == null) {
            instance = new GameHelper();
        }
        return instance;
    }

    public void setActivity(Activity activity) {
        // Replaces any earlier activity; later dialogs attach to this one.
        this.activity = activity;
    }

    public Context getContext() {
        return activity;
    }

    public void openActivityWeb(String url) {
        new WebDialog(activity, "活动", url).show();
    }

    public void openBonusWeb(String url) {
        new WebDialog(activity, "福利", url).show();
    }

    public void openUserAgreement() {
        // Loads a page bundled in the app's assets instead of a remote address.
        new WebDialog(activity, "用户协议", "file:///android_asset/agrement.html").show();
    }

    public void openDialogWebView(String url, String title, String third) {
        new WebDialog(activity, title, url).show();
    }
}
