package com.ss.android.socialbase.downloader.db;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

class CClosure9 implements Runnable {

    final DownloadCache cache;
    final DownloadInfo info;

    CClosure9(DownloadCache cache, DownloadInfo info) {
        this.cache = cache;
        this.info = info;
    }

    @Override
    public void run() {
        try {
            DownloadCache.access$4500(cache, info, cache.chunkMap.getChunks());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
