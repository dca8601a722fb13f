/*
 * Downloads a URL to a file path, with at most one transfer per URL at a time. mUrlSet holds the
 * URLs in flight and mFollowers holds the requests that arrived meanwhile; both change under the
 * mFollowers lock. Results come back on the main thread through a CacheUrlDownloadListener that
 * wraps the caller's listener. finish then releases the URL and re-runs the waiting requests.
 */
package com.mobgi.adx.cache;

import android.os.Handler;
import android.os.Looper;

import com.mobgi.adutil.network.DownloadListener;
import com.mobgi.common.http.core.call.Call;
import com.mobgi.common.utils.LogUtil;
import com.mobgi.common.utils.ThreadPoolExecutorManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.CacheUrlDownloadListener;

public class CacheDownloadManager {
    private static final String TAG = "MobgiAds_CacheDownloadManager";
    private static final CacheDownloadManager sInstance = new CacheDownloadManager();

    public Set<String> mUrlSet = Collections.synchronizedSet(new HashSet<String>());
    private final Map<String, List<Runnable>> mFollowers = new HashMap<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public static CacheDownloadManager getInstance() {
        return sInstance;
    }

    public static void fetch(String url, File file) throws IOException {
        file.getParentFile().mkdirs();
        // Data goes to a .tmp file first, so the target path only appears once the whole body has
        // been written.
        File part = new File(file.getPath() + ".tmp");
        try (InputStream in = new Call(url, null).connect().getInputStream(); OutputStream out = new FileOutputStream(part)) {
            byte[] buffer = new byte[8192];
            for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                out.write(buffer, 0, n);
            }
        }
        // Runs after both streams are closed, so every byte is flushed before the rename.
        if (!part.renameTo(file)) {
            throw new IOException("Can not save " + file);
        }
    }

    public void download(String url, String path, DownloadListener listener) {
        synchronized (mFollowers) {
            // A false add means the URL is in flight. The request is queued to call download again
            // after that transfer ends; if the URL has no follower list, the request is dropped.
            if (!mUrlSet.add(url)) {
                LogUtil.d(TAG, "The url is downloading: " + url);
                if (mFollowers.containsKey(url)) {
                    mFollowers.get(url).add(() -> download(url, path, listener));
                }
                return;
            }
            mFollowers.put(url, new ArrayList<Runnable>());
        }
        DownloadListener urlListener = new CacheUrlDownloadListener(this, listener, url);
        urlListener.onDownloadStarted();
        ThreadPoolExecutorManager.getInstance().executeDownload(() -> {
            try {
                fetch(url, new File(path));
                mMainHandler.post(() -> {
                    urlListener.onDownloadCompleted();
                    // finish runs after the listener, so waiting requests restart only once the
                    // first result has been delivered.
                    finish(url);
                });
            } catch (IOException e) {
                LogUtil.w(TAG, "Failed to download " + url + ", " + e);
                mMainHandler.post(() -> {
                    urlListener.onDownloadFailed(e.getMessage());
                    finish(url);
                });
            }
        });
    }

    private void finish(String url) {
        List<Runnable> followers;
        synchronized (mFollowers) {
            followers = mFollowers.remove(url);
            mUrlSet.remove(url);
        }
        // Followers run outside the lock, and each calls download afresh. With B and C waiting, B
        // starts a new transfer and C queues behind it.
        for (int i = 0; followers != null && i < followers.size(); i++) {
            followers.get(i).run();
        }
    }
}
