/*
 * Runnable that persists one download record together with its chunk list through the cache's
 * saveDownloadInfo. It catches and prints any exception, so a failed save does not escape the
 * thread that runs it.
 */
package com.ss.android.socialbase.downloader.db;

import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.util.List;

class SyncDownloadInfoTask implements Runnable {

    final DownloadCache cache;
    final DownloadInfo info;
    final List<DownloadChunk> chunks;

    SyncDownloadInfoTask(DownloadCache cache, DownloadInfo info, List<DownloadChunk> chunks) {
        this.cache = cache;
        this.info = info;
        this.chunks = chunks;
    }

    @Override
    public void run() {
        try {
            cache.saveDownloadInfo(info, chunks);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
