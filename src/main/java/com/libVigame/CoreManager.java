/*
 * A process-wide singleton that holds the game Activity and the current WebDialog, and posts UI
 * work for them. Each public action wraps its arguments in a task object and passes it to
 * runOnUiThread, so a caller on any thread reaches the UI thread. init must run before any action,
 * because every action dereferences the stored activity. The static accessors take the manager as
 * a parameter, which lets the task classes read the activity and read or replace the dialog.
 */
package com.libVigame;

import android.app.Activity;
import android.content.Context;

import com.google.extra.WebDialog;

import unnamed.NetworkSettingsPromptTask;
import unnamed.OpenActivityWebTask;
import unnamed.OpenBonusWebTask;
import unnamed.OpenPsWebViewTask;
import unnamed.OpenUserAgreementTask;
import unnamed.ShowDialogTask;
import unnamed.ShowToastTask;
import unnamed.ShowWebDialogTask;
import unnamed.WebDialogLoadTask;

public class CoreManager {
    private static CoreManager instance;

    private Activity activity;
    private WebDialog webDialog;

    public static CoreManager getInstance() {
        if (instance == null) {
            instance = new CoreManager();
        }
        return instance;
    }

    public void init(Activity activity) {
        this.activity = activity;
    }

    public Context getContext() {
        return activity;
    }

    public static Activity getActivity(CoreManager manager) {
        return manager.activity;
    }

    public static WebDialog getWebDialog(CoreManager manager) {
        return manager.webDialog;
    }

    public static void setWebDialog(CoreManager manager, WebDialog dialog) {
        manager.webDialog = dialog;
    }

    public void setNetworkMethod() {
        activity.runOnUiThread(new NetworkSettingsPromptTask(this));
    }

    public void openActivityWeb(String url) {
        activity.runOnUiThread(new OpenActivityWebTask(this, url));
    }

    public void openBonusWeb(String url) {
        activity.runOnUiThread(new OpenBonusWebTask(this, url));
    }

    public void openUserAgreement() {
        activity.runOnUiThread(new OpenUserAgreementTask(this));
    }

    public void openPsWebView(String url) {
        activity.runOnUiThread(new OpenPsWebViewTask(this, url));
    }

    public void loadWebDialog(String url) {
        activity.runOnUiThread(new WebDialogLoadTask(this, url));
    }

    public void showWebDialog() {
        // If no dialog has been set through setWebDialog, this call does nothing.
        if (webDialog != null) {
            activity.runOnUiThread(new ShowDialogTask(this));
        }
    }

    /**
     * Unlike the no-argument form, this one posts its task whether or not a dialog exists.
     */
    public void showWebDialog(String title, String url) {
        activity.runOnUiThread(new ShowWebDialogTask(this, title, url));
    }

    public void showToast(String message) {
        activity.runOnUiThread(new ShowToastTask(this, message));
    }
}
