package com.ss.android.socialbase.downloader.db;

import android.database.sqlite.SQLiteStatement;

class UpdateSubDownloadChunkTask implements Runnable {

    final DownloadCache cache;
    final int downloadId;
    final int chunkIndex;
    final int count;
    final long bytes;

    UpdateSubDownloadChunkTask(DownloadCache cache, int downloadId, int chunkIndex, int count, long bytes) {
        this.cache = cache;
        this.downloadId = downloadId;
        this.chunkIndex = chunkIndex;
        this.count = count;
        this.bytes = bytes;
    }

    @Override
    public void run() {
        try {
            SQLiteStatement statement = cache.statementFactory.updateStatement();
            cache.updateChunkOffset(downloadId, chunkIndex, count, bytes, statement);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
