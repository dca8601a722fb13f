/*
 * Lazily compiles three SQLite statements against DownloadCache.database and returns the same
 * compiled object on every later call. One deletes a downloader row by _id, one inserts a
 * downloadChunk row, and one updates a chunk's curOffset.
 */
package com.ss.android.socialbase.downloader.db;

import android.database.sqlite.SQLiteStatement;

/**
 * 按需编译并复用 DownloadCache 的语句
 */
class StatementFactory {

    private SQLiteStatement downloadStatement;
    private SQLiteStatement chunkStatement;
    private SQLiteStatement updateStatement;

    /**
     * The lock covers only creation, so each statement is compiled once even when threads race;
     * callers share the returned object and must not bind and run it from two threads at once.
     * DownloadCache.database must be set before the first call.
     */
    synchronized SQLiteStatement downloadStatement() {
        if (downloadStatement == null) {
            downloadStatement = DownloadCache.database.compileStatement("DELETE FROM downloader WHERE _id = ?");
        }
        return downloadStatement;
    }

    synchronized SQLiteStatement chunkStatement() {
        if (chunkStatement == null) {
            // The placeholder order must match DownloadChunk.bindValue, which binds parameters 1
            // to 6 in this column order.
            chunkStatement = DownloadCache.database.compileStatement("INSERT INTO downloadChunk "
                    + "(_id, chunkIndex, hostChunkIndex, startOffset, curOffset, endOffset) VALUES (?, ?, ?, ?, ?, ?)");
        }
        return chunkStatement;
    }

    synchronized SQLiteStatement updateStatement() {
        if (updateStatement == null) {
            // curOffset is parameter 1; the three key columns follow as parameters 2 to 4.
            updateStatement = DownloadCache.database.compileStatement("UPDATE downloadChunk SET curOffset = ? "
                    + "WHERE _id = ? AND chunkIndex = ? AND hostChunkIndex = ?");
        }
        return updateStatement;
    }
}
