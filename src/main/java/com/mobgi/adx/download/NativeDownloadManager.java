/*
 * Fetches the icon and the image of native ADs on the download pool, with at most one task per url
 * in each of two url maps, and records every bean and its listener in static tables. Each task
 * saves its file under the native platform path. It then reports to a task listener with the file
 * names of both the bean's icon and image. With those names, localFileIsReady can tell whether the
 * pair is complete, and the two url lookups find every bean waiting on a finished file.
 */
package com.mobgi.adx.download;

import android.os.Handler;
import android.os.Looper;

import com.mobgi.MobgiAdsConfig;
import com.mobgi.adutil.parser.NativeAdBean;
import com.mobgi.adutil.utils.IdsUtil;
import com.mobgi.adx.cache.CacheDownloadManager;
import com.mobgi.adx.listener.NativeDownloadTaskListener;
import com.mobgi.common.utils.LogUtil;
import com.mobgi.common.utils.ThreadPoolExecutorManager;
import com.mobgi.listener.NativeDownloadListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.NativeDownloadHandler;
import unnamed.NativeIconTaskListener;
import unnamed.NativeImageTaskListener;

/**
 * Downloads the icon and the image of native ADs into {@link MobgiAdsConfig#AD_NATIVE_PLATFORM_PATH}, each url once
 * at a time; an AD's listener is told when both of its files are there.
 */
public class NativeDownloadManager {
    private static final String TAG = "MobgiAds_NativeDownloadManager";
    private static final NativeDownloadManager sInstance = new NativeDownloadManager();

    /**
     * Every bean passed to download, in call order; a bean given twice appears twice.
     */
    public static final List<NativeAdBean> mList = new CopyOnWriteArrayList<>();
    /**
     * Listener per AD, keyed by ourBlockId joined with platformName; a later download with the
     * same key replaces the earlier listener.
     */
    public static final Map<String, NativeDownloadListener> mListenerHashMap = new ConcurrentHashMap<>();
    /**
     * Icon url to the task started for it; while an entry exists, no second download of that url
     * starts.
     */
    public final Map<String, Runnable> mIconHashMap = new ConcurrentHashMap<>();
    public final Map<String, Runnable> mImageHashMap = new ConcurrentHashMap<>();
    public final Handler mHandler = new NativeDownloadHandler(this, Looper.getMainLooper());

    public static NativeDownloadManager get() {
        return sInstance;
    }

    public void download(NativeAdBean bean, NativeDownloadListener listener) {
        mList.add(bean);
        mListenerHashMap.put(bean.ourBlockId + bean.platformName, listener);
        // A url that already has a task starts none, so two beans sharing an icon download it only
        // once.
        if (!mIconHashMap.containsKey(bean.iconUrl)) {
            Runnable task = newTask(bean, bean.iconUrl, new NativeIconTaskListener(this));
            mIconHashMap.put(bean.iconUrl, task);
            ThreadPoolExecutorManager.getInstance().executeDownload(task);
        }
        if (!mImageHashMap.containsKey(bean.imageUrl)) {
            Runnable task = newTask(bean, bean.imageUrl, new NativeImageTaskListener(this));
            mImageHashMap.put(bean.imageUrl, task);
            ThreadPoolExecutorManager.getInstance().executeDownload(task);
        }
    }

    private static Runnable newTask(NativeAdBean bean, String url, NativeDownloadTaskListener listener) {
        // Both names come from the bean rather than from url, so the icon task and the image task
        // report the same pair.
        String iconName = IdsUtil.getFileAllNameByUrl(bean.iconUrl);
        String imageName = IdsUtil.getFileAllNameByUrl(bean.imageUrl);
        return () -> {
            try {
                CacheDownloadManager.fetch(url, new File(MobgiAdsConfig.AD_NATIVE_PLATFORM_PATH + IdsUtil.getFileAllNameByUrl(url)));
                listener.onDownLoadSucceed(bean, iconName, imageName);
            } catch (IOException e) {
                LogUtil.w(TAG, "Failed to download " + url + ", " + e);
                listener.onDownLoadFailure(bean, iconName, imageName);
            }
        };
    }

    /**
     * Scans the whole list and returns, in list order, each bean whose iconUrl equals the
     * argument, or an empty list; each bean needs a non-null iconUrl.
     */
    public static List<NativeAdBean> getBeanByIconUrl(String iconUrl, List<NativeAdBean> list) {
        List<NativeAdBean> beans = new ArrayList<>();
        for (NativeAdBean bean : list) {
            if (bean.iconUrl.equals(iconUrl)) {
                beans.add(bean);
            }
        }
        return beans;
    }

    public static List<NativeAdBean> getBeanByImageUrl(String imageUrl, List<NativeAdBean> list) {
        List<NativeAdBean> beans = new ArrayList<>();
        for (NativeAdBean bean : list) {
            if (bean.imageUrl.equals(imageUrl)) {
                beans.add(bean);
            }
        }
        return beans;
    }

    /**
     * Checks only that both files exist under the platform path, not that they are complete.
     */
    public static boolean localFileIsReady(String iconName, String imageName) {
        return new File(MobgiAdsConfig.AD_NATIVE_PLATFORM_PATH + iconName).exists()
                && new File(MobgiAdsConfig.AD_NATIVE_PLATFORM_PATH + imageName).exists();
    }
}
