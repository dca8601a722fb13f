/*
 * Runnable that saves one download record through the single-argument saveDownloadInfo. Unlike
 * most of these tasks it has no catch, so an exception reaches whatever runs it.
 */
package com.ss.android.socialbase.downloader.db;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

class UpdateDownloadInfoTask implements Runnable {

    final DownloadCache cache;
    final DownloadInfo info;

    UpdateDownloadInfoTask(DownloadCache cache, DownloadInfo info) {
        this.cache = cache;
        this.info = info;
    }

    @Override
    public void run() {
        cache.saveDownloadInfo(info);
    }
}
