/*
 * Shows a fixed block of app details, built once at construction, followed by a config id line
 * that setConfigId replaces.
 */
package com.mobgi.ads.checker.view.info;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.widget.TextView;

import com.mobgi.core.ClientProperties;

/**
 * The app's name, package, version and Mobgi app key, and the ids of the configs it got.
 */
public class AppInfoView extends TextView {
    private final String mAppInfo;

    public AppInfoView(Context context) {
        super(context);
        setTextColor(Color.WHITE);
        String version = "";
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        mAppInfo = "应用: " + context.getApplicationInfo().loadLabel(context.getPackageManager())
                + "\n包名: " + context.getPackageName() + "\n版本: " + version + "\nAppKey: " + ClientProperties.sAppKey;
        // Shows the config id line empty until the first id arrives.
        setConfigId("");
    }

    public void setConfigId(String configId) {
        // Rebuilds the text from the stored details, so each id replaces the last one rather than
        // adding a line.
        setText(mAppInfo + "\n配置ID: " + configId);
    }
}
