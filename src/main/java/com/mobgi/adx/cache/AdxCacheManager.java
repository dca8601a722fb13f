/*
 * Starts and tracks downloads of ad creatives through CacheDownloadManager. Each file is written
 * under a root path from MobgiAdsConfig, named by IdsUtil.getFileAllNameByUrl of its URL.
 * cacheInterstitial and cacheVideo record the caller's listener for every ad in listenerHashMap,
 * append all but the first ad to mInterstitialList or mVideoList, and download the first ad.
 * Per-download listener objects built with this manager receive the results. Callers then pick a
 * ready ad by checking for its file on disk, as getCachedImageAd and the exists methods do.
 */
package com.mobgi.adx.cache;

import android.os.Handler;
import android.os.Looper;

import com.mobgi.MobgiAdsConfig;
import com.mobgi.adutil.network.DownloadListener;
import com.mobgi.adutil.parser.AdData;
import com.mobgi.adutil.utils.IdsUtil;

import java.io.File;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.AdxCacheHandler;
import unnamed.InterstitialDownloadListener;
import unnamed.NativeAdDownloadListener;
import unnamed.ProxyDownloadListener;
import unnamed.VideoDownloadListener;

/**
 * Caches the creatives of the ADX ads. Each kind has a queue: when a download fails the next ad of the queue is tried.
 */
public class AdxCacheManager {
    /**
     * Eagerly created single instance; get() always returns this same object.
     */
    private static final AdxCacheManager sInstance = new AdxCacheManager();

    public final LinkedList<AdData.AdInfo> mVideoList = new LinkedList<>();
    public final LinkedList<AdData.AdInfo> mInterstitialList = new LinkedList<>();
    public final LinkedList<AdData.AdInfo> mNativeList = new LinkedList<>();
    public AdData.AdInfo mVideoAdInfo;
    public AdData.AdInfo mInterstitialAdInfo;
    public final Map<String, AdData.AdInfo> mNativeMap = new ConcurrentHashMap<>();
    /**
     * Holds one entry per ad passed to cacheInterstitial or cacheVideo, keyed by the AdInfo
     * itself. Passing the same AdInfo again replaces its listener.
     */
    public final Map<AdData.AdInfo, DownloadListener> listenerHashMap = new ConcurrentHashMap<>();
    /**
     * Bound to the main looper, so messages sent to it are handled on the UI thread.
     */
    public final Handler mHandler = new AdxCacheHandler(this, Looper.getMainLooper());

    public static AdxCacheManager get() {
        return sInstance;
    }

    /**
     * The list must not be empty: subList(1, 0) throws first. Example: for [A, B, C], B and C join
     * the queue, A becomes mInterstitialAdInfo and only A's download starts here.
     */
    public void cacheInterstitial(List<AdData.AdInfo> adInfos, DownloadListener listener) {
        for (AdData.AdInfo adInfo : adInfos) {
            listenerHashMap.put(adInfo, listener);
        }
        // The queue is appended to, not cleared, so ads left from earlier calls stay ahead of
        // these.
        mInterstitialList.addAll(adInfos.subList(1, adInfos.size()));
        mInterstitialAdInfo = adInfos.get(0);
        downloadInterstitial(mInterstitialAdInfo);
    }

    public void downloadInterstitial(AdData.AdInfo adInfo) {
        // Only the first image URL is fetched, to the same path getImagePath computes, so
        // getCachedImageAd can find it later.
        CacheDownloadManager.getInstance().download(adInfo.getExtraInfo().getImgUrls().get(0), getImagePath(adInfo),
                new InterstitialDownloadListener(this, adInfo));
    }

    public static String getImagePath(AdData.AdInfo adInfo) {
        // The file name comes from the first image URL alone, so two ads with the same image URL
        // share one cached file.
        return MobgiAdsConfig.AD_IMAGE_ROOT_PATH + IdsUtil.getFileAllNameByUrl(adInfo.getExtraInfo().getImgUrls().get(0));
    }

    /**
     * The first of the ads whose image is cached, or null.
     */
    public static AdData.AdInfo getCachedImageAd(List<AdData.AdInfo> adInfos) {
        // List order decides which ad wins. Only the file's existence is checked, so a file kept
        // from an earlier session also counts.
        for (AdData.AdInfo adInfo : adInfos) {
            if (getImageFileIsExist(getImagePath(adInfo))) {
                return adInfo;
            }
        }
        return null;
    }

    /**
     * Same steps and the same non-empty rule as cacheInterstitial, but for the video queue.
     */
    public void cacheVideo(List<AdData.AdInfo> adInfos, DownloadListener listener) {
        for (AdData.AdInfo adInfo : adInfos) {
            listenerHashMap.put(adInfo, listener);
        }
        mVideoList.addAll(adInfos.subList(1, adInfos.size()));
        mVideoAdInfo = adInfos.get(0);
        downloadVideo(mVideoAdInfo);
    }

    public void downloadVideo(AdData.AdInfo adInfo) {
        // One VideoDownloadListener serves both downloads below, each reaching it through its own
        // ProxyDownloadListener.
        DownloadListener listener = new VideoDownloadListener(this, adInfo);
        String videoUrl = adInfo.getExtraInfo().getVideoUrl();
        String htmlUrl = adInfo.getExtraInfo().getHtmlUrl();
        CacheDownloadManager.getInstance().download(videoUrl, MobgiAdsConfig.AD_VIDEO_ROOT_PATH + IdsUtil.getFileAllNameByUrl(videoUrl),
                new ProxyDownloadListener(this, listener));
        CacheDownloadManager.getInstance().download(htmlUrl, MobgiAdsConfig.AD_HTML_ROOT_PATH + IdsUtil.getFileAllNameByUrl(htmlUrl),
                new ProxyDownloadListener(this, listener));
    }

    public void downloadNative(AdData.AdInfo adInfo) {
        DownloadListener listener = new NativeAdDownloadListener(this, adInfo);
        // For an ad with N image URLs this starts N + 1 downloads, counting the icon, all
        // reporting to the same listener.
        for (String imgUrl : adInfo.getExtraInfo().getImgUrls()) {
            CacheDownloadManager.getInstance().download(imgUrl, MobgiAdsConfig.AD_NATIVE_ROOT_PATH + IdsUtil.getFileAllNameByUrl(imgUrl), listener);
        }
        String iconUrl = adInfo.getBasicInfo().getIconUrl();
        CacheDownloadManager.getInstance().download(iconUrl, MobgiAdsConfig.AD_NATIVE_ROOT_PATH + IdsUtil.getFileAllNameByUrl(iconUrl), listener);
    }

    /**
     * Takes a bare file name, not a path; the root path is prefixed here, unlike
     * getImageFileIsExist, which takes the full path.
     */
    public boolean getVideoFileIsExist(String videoName) {
        return new File(MobgiAdsConfig.AD_VIDEO_ROOT_PATH + videoName).exists();
    }

    public boolean getHtmlFileIsExist(String htmlName) {
        return new File(MobgiAdsConfig.AD_HTML_ROOT_PATH + htmlName).exists();
    }

    public static boolean getImageFileIsExist(String path) {
        return new File(path).exists();
    }
}
