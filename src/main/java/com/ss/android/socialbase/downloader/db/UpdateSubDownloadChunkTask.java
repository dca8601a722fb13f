/*
 * Runnable that stores a new byte offset for a sub-chunk, located by download id, chunk index and
 * host chunk index, through the same updateChunkOffset call that UpdateDownloadChunkTask uses.
 */
package com.ss.android.socialbase.downloader.db;

import android.database.sqlite.SQLiteStatement;

class UpdateSubDownloadChunkTask implements Runnable {

    final DownloadCache cache;
    final int downloadId;
    final int chunkIndex;
    final int hostChunkIndex;
    final long bytes;

    UpdateSubDownloadChunkTask(DownloadCache cache, int downloadId, int chunkIndex, int hostChunkIndex, long bytes) {
        this.cache = cache;
        this.downloadId = downloadId;
        this.chunkIndex = chunkIndex;
        this.hostChunkIndex = hostChunkIndex;
        this.bytes = bytes;
    }

    @Override
    public void run() {
        try {
            SQLiteStatement statement = cache.statementFactory.updateStatement();
            // The real host index goes where UpdateDownloadChunkTask passes -1, and exceptions are
            // only printed.
            cache.updateChunkOffset(downloadId, chunkIndex, hostChunkIndex, bytes, statement);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
