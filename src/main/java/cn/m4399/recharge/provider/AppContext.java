/*
 * Process-wide singleton that holds the application Context and a device info string, and sets up
 * the Universal Image Loader on demand. setContext must run before getContext, getResources or
 * getImageLoader can give usable results, because all of them read the stored context.
 */
package cn.m4399.recharge.provider;

import android.content.Context;
import android.content.res.Resources;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class AppContext {
    private static final AppContext instance = new AppContext();

    private Context context;
    private String deviceInfo;

    public static AppContext getInstance() {
        return instance;
    }

    public void setContext(Context context) {
        // Keeps the application context rather than the one passed in, so an Activity handed in is
        // not held by the static singleton.
        this.context = context.getApplicationContext();
    }

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public String getDeviceInfo() {
        return deviceInfo;
    }

    public Resources getResources() {
        return context.getResources();
    }

    public static Context getContext() {
        return instance.context;
    }

    public static ImageLoader getImageLoader() {
        ImageLoader loader = ImageLoader.getInstance();
        // The loader is set up once per process; later calls reuse the configured instance.
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(getContext()));
        }
        return loader;
    }

    public static DisplayImageOptions getDisplayImageOptions() {
        return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
    }
}
