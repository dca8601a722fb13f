/*
 * Runnable that writes a set of column values to the downloader row whose _id matches. It waits
 * briefly first if the current thread holds the database lock.
 */
package com.ss.android.socialbase.downloader.db;

import android.content.ContentValues;

class UpdateValuesTask implements Runnable {

    final DownloadCache cache;
    final ContentValues values;
    final int id;

    UpdateValuesTask(DownloadCache cache, ContentValues values, int id) {
        this.cache = cache;
        this.values = values;
        this.id = id;
    }

    @Override
    public void run() {
        try {

            // With the pre-decrement, the loop sleeps at most 10 times at 5 ms each, about 50 ms
            // in all, and the update below is tried whether or not the lock was released.
            int retryCount = 10;
            while (DownloadCache.database.isDbLockedByCurrentThread()
                    && --retryCount >= 0) {
                try {
                    Thread.sleep(5);
                } catch (Exception ignore) {
                    ignore.printStackTrace();
                }
            }

            try {
                // Update failures are caught here so they never reach the outer handler; if the
                // static database is null, the outer catch prints the resulting exception instead.
                DownloadCache.database.update("downloader", values, "_id = ? ",
                        new String[]{String.valueOf(id)});
            } catch (Exception ignore) {
                ignore.printStackTrace();
            }
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }
}
