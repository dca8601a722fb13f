package com.ss.android.socialbase.downloader.db;

import android.database.sqlite.SQLiteStatement;

class UpdateSubDownloadChunkIndexTask implements Runnable {

    final DownloadCache cache;
    final int downloadId;
    final int chunkIndex;
    final int count;
    final int value;

    UpdateSubDownloadChunkIndexTask(DownloadCache cache, int downloadId, int chunkIndex, int count, int value) {
        this.cache = cache;
        this.downloadId = downloadId;
        this.chunkIndex = chunkIndex;
        this.count = count;
        this.value = value;
    }

    @Override
    public void run() {
        try {
            SQLiteStatement statement = cache.statementFactory.updateStatement();
            cache.updateSubChunkIndex(downloadId, chunkIndex, count, value, statement);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
