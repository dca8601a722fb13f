/*
 * Runnable that only calls the cache's loadCache, so the load can be posted to another thread.
 */
package com.ss.android.socialbase.downloader.db;

class LoadCacheTask implements Runnable {

    final DownloadCache cache;

    LoadCacheTask(DownloadCache cache) {
        this.cache = cache;
    }

    @Override
    public void run() {
        this.cache.loadCache();
    }
}
