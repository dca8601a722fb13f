/*
 * Runnable that deletes one download record by id. It fetches the download statement from the
 * cache's statement factory, passes it to deleteDownloadInfo, and only prints any exception.
 */
package com.ss.android.socialbase.downloader.db;

import android.database.sqlite.SQLiteStatement;

class RemoveDownloadInfoTask implements Runnable {

    final DownloadCache cache;
    final int id;

    RemoveDownloadInfoTask(DownloadCache cache, int id) {
        this.cache = cache;
        this.id = id;
    }

    @Override
    public void run() {
        try {
            SQLiteStatement statement = cache.statementFactory.downloadStatement();
            cache.deleteDownloadInfo(id, statement);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
