/*
 * Holds the SDK's process-wide state in one instance. init records the application context, builds
 * the media description from the app key, label and version, and reads a device id; isInited
 * reports whether that finished. The context-based getters rely on init having set the application
 * context first.
 */
package cn.m4399.ad.core;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import cn.m4399.ad.api.AdMedia;
import cn.m4399.ad.spi.Downloader;
import cn.m4399.support.AppContextProvider;
import cn.m4399.support.DeviceUtil;
import cn.m4399.support.Logger;

import java.io.File;

/**
 * Entry of the 4399 ad SDK: it must be initialised with the app key before ads load.
 */
public class AdSdk {
    /**
     * Eager single instance; the private constructor keeps it the only one.
     */
    private static final AdSdk INSTANCE = new AdSdk();

    private boolean inited;
    private AdMedia adMedia;
    private String udid;
    private Downloader downloader;

    public static AdSdk getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appKey) {
        AppContextProvider.init(context);
        Context app = AppContextProvider.getAppContext();
        // Reset before the key check, so a failed second init leaves the SDK marked not ready.
        inited = false;
        if (TextUtils.isEmpty(appKey)) {
            Logger.e("AdSdk init failed: empty app key");
            return;
        }

        PackageManager pm = app.getPackageManager();
        // Stays empty when the package info can't be read, so init still completes without a
        // version.
        String version = "";
        try {
            version = pm.getPackageInfo(app.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e("No package info: %s", e.getMessage());
        }
        adMedia = new AdMedia(appKey, app.getApplicationInfo().loadLabel(pm).toString(), version);
        udid = DeviceUtil.getUniqueId();
        // Set last, only after the media description and device id exist.
        inited = true;
        Logger.v("AdSdk inited: %s", adMedia);
    }

    public boolean isInited() {
        return inited;
    }

    public AdMedia getAdMedia() {
        return adMedia;
    }

    public String getPkgName() {
        return AppContextProvider.getAppContext().getPackageName();
    }

    public String getDownloadDir() {
        return new File(AppContextProvider.getAppContext().getFilesDir(), "m4399ad").getAbsolutePath();
    }

    public String getUdid() {
        return udid;
    }

    /**
     * Downloads of apps advertised go to this downloader when set, else to the SDK's own.
     */
    public void setDownloader(Downloader downloader) {
        this.downloader = downloader;
    }

    public Downloader getDownloader() {
        return downloader;
    }

    private AdSdk() {
    }
}
