package com.ss.android.socialbase.downloader.db;

class CClosure11 implements Runnable {

    final DownloadCache cache;
    final int id;

    CClosure11(DownloadCache cache, int id) {
        this.cache = cache;
        this.id = id;
    }

    @Override
    public void run() {
        cache.markRemoved(id);
        cache.removeCachedInfo(id);
    }
}
