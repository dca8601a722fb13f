/*
 * Wires app startup into the native layer: attachBaseContext installs MultiDex, then attaches
 * VigameLoader and WBServiceProvider, and onCreate forwards to VigameLoader.
 */
package com.daltetia.rollball;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.daltetia.rollball.wb.WBServiceProvider;
import com.libVigame.VigameLoader;

public class RollBallApplication extends Application {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed right after super so that classes in secondary dex files can be
        // loaded by the calls below.
        MultiDex.install(this);
        VigameLoader.applicationAttachBaseContext(this, base);
        WBServiceProvider.GetInstance().OnApplicationCreate(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        VigameLoader.applicationOnCreate(this);
    }
}
