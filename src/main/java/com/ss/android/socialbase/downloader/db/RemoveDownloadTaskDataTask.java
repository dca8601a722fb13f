/*
 * Runnable that first deletes a download's rows from the database and then drops its in-memory
 * cache entry, both by the same id.
 */
package com.ss.android.socialbase.downloader.db;

class RemoveDownloadTaskDataTask implements Runnable {

    final DownloadCache cache;
    final int id;

    RemoveDownloadTaskDataTask(DownloadCache cache, int id) {
        this.cache = cache;
        this.id = id;
    }

    @Override
    public void run() {
        cache.deleteFromDatabase(id);
        cache.removeCachedInfo(id);
    }
}
