package com.ss.android.socialbase.downloader.db;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

class CClosure10 implements Runnable {

    final DownloadCache cache;
    final DownloadInfo info;

    CClosure10(DownloadCache cache, DownloadInfo info) {
        this.cache = cache;
        this.info = info;
    }

    @Override
    public void run() {
        DownloadCache.access$4400(cache, info);
    }
}
