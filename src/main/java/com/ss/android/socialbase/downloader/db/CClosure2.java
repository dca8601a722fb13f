package com.ss.android.socialbase.downloader.db;

class CClosure2 implements Runnable {

    final DownloadCache cache;

    CClosure2(DownloadCache cache) {
        this.cache = cache;
    }

    @Override
    public void run() {
        this.cache.loadCache();
    }
}
