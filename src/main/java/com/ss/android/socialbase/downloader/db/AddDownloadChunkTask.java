/*
 * Runnable that writes one download chunk to the database, taking the chunk insert statement from
 * the cache's statement factory and passing it to insertChunk; any failure is only printed.
 */
package com.ss.android.socialbase.downloader.db;

import android.database.sqlite.SQLiteStatement;

import com.ss.android.socialbase.downloader.model.DownloadChunk;

class AddDownloadChunkTask implements Runnable {

    final DownloadCache cache;
    final DownloadChunk chunk;

    AddDownloadChunkTask(DownloadCache cache, DownloadChunk chunk) {
        this.cache = cache;
        this.chunk = chunk;
    }

    @Override
    public void run() {
        try {
            SQLiteStatement statement = cache.statementFactory.chunkStatement();
            cache.insertChunk(chunk, statement);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
