/*
 * Runnable that changes a sub-chunk's index to newChunkIndex, locating the sub-chunk by download
 * id, chunk index and host chunk index, using the cache's update statement.
 */
package com.ss.android.socialbase.downloader.db;

import android.database.sqlite.SQLiteStatement;

class UpdateSubDownloadChunkIndexTask implements Runnable {

    final DownloadCache cache;
    final int downloadId;
    final int chunkIndex;
    final int hostChunkIndex;
    final int newChunkIndex;

    UpdateSubDownloadChunkIndexTask(DownloadCache cache, int downloadId, int chunkIndex, int hostChunkIndex, int newChunkIndex) {
        this.cache = cache;
        this.downloadId = downloadId;
        this.chunkIndex = chunkIndex;
        this.hostChunkIndex = hostChunkIndex;
        this.newChunkIndex = newChunkIndex;
    }

    @Override
    public void run() {
        try {
            SQLiteStatement statement = cache.statementFactory.updateStatement();
            // Exceptions are printed and dropped here, so the code that queued the task learns
            // nothing of a failed re-index.
            cache.updateSubChunkIndex(downloadId, chunkIndex, hostChunkIndex, newChunkIndex, statement);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
