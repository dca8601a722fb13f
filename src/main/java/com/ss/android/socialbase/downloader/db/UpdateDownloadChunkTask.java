/*
 * Runnable that records a new byte offset for one chunk of a download, using the update statement
 * from the cache's statement factory.
 */
package com.ss.android.socialbase.downloader.db;

import android.database.sqlite.SQLiteStatement;

class UpdateDownloadChunkTask implements Runnable {

    final DownloadCache cache;
    final int downloadId;
    final int chunkIndex;
    final long bytes;

    UpdateDownloadChunkTask(DownloadCache cache, int downloadId, int chunkIndex, long bytes) {
        this.cache = cache;
        this.downloadId = downloadId;
        this.chunkIndex = chunkIndex;
        this.bytes = bytes;
    }

    @Override
    public void run() {
        try {
            SQLiteStatement statement = cache.statementFactory.updateStatement();
            // -1 is passed where UpdateSubDownloadChunkTask passes a host chunk index, so this
            // path updates the chunk without naming a host.
            cache.updateChunkOffset(downloadId, chunkIndex, -1, bytes, statement);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
