/*
 * Loads every row of the downloader table into memory, drops rows that cannot be resumed, and
 * re-keys rows whose stored id differs from the id the IdResolver computes. cache.prepare() must
 * run first, and if it leaves the static database null the method returns before reading anything.
 * Rows are read from a cursor: kept rows go into idMap under their final id, re-keyed rows are
 * also recorded under their old id, and dropped ids are collected in a list. In the finally block
 * cache.applyLoaded receives these collections even if the query failed. Entries marked removed
 * are then purged from idMap and chunkMap, and the cache is flagged loaded.
 */
package com.ss.android.socialbase.downloader.db;

import android.database.Cursor;
import android.text.TextUtils;
import android.util.SparseArray;

import com.ss.android.socialbase.downloader.downloader.DownloadComponents;
import com.ss.android.socialbase.downloader.downloader.IdResolver;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 从数据库加载下载记录，移除无效记录并更新 id 映射
 */
class CacheLoader implements Runnable {

    final DownloadCache cache;
    final SparseArray chunkMap;
    final SparseArray idMap;
    final StatementFactory statements;

    CacheLoader(DownloadCache cache, SparseArray idMap, SparseArray chunkMap,
                  StatementFactory statements) {
        this.cache = cache;
        this.idMap = idMap;
        this.chunkMap = chunkMap;
        this.statements = statements;
    }

    @Override
    public void run() {
        cache.prepare();
        // With no database there is nothing to read, and none of the later steps, including
        // applyLoaded, run.
        if (DownloadCache.database == null) {
            return;
        }

        IdResolver idResolver = DownloadComponents.getIdResolver();

        SparseArray idResolveMap = new SparseArray();
        List removedList = new ArrayList();
        Cursor cursor = null;
        try {
            cursor = DownloadCache.database.rawQuery("SELECT * FROM downloader", null);
            while (cursor.moveToNext()) {

                DownloadInfo info = new DownloadInfo(cursor);

                // The reset status -5 is set before the removal checks below, so a reset record is
                // judged under that status.
                if (info.needsReset()) {
                    info.setStatus(-5);
                }

                boolean needRemove;
                // Without a save path or file name the target file cannot be located, so the
                // record is dropped.
                if (TextUtils.isEmpty(info.getSavePath()) || TextUtils.isEmpty(info.getName())) {
                    needRemove = true;
                } else {
                    File file = new File(info.getSavePath(), info.getName());
                    // A record is dropped if its status is -3 and the file is missing, if its
                    // status is 1 with no bytes downloaded, or if its status is not -3 and
                    // isSupportRange() is false. For example, status 2 without range support is
                    // dropped even when the file exists.
                    needRemove =
                            (info.getStatus() == -3 && !file.exists())
                                    || (info.getStatus() == 1 && info.getCurBytes() <= 0L)
                                    || (info.getStatus() != -3 && !info.isSupportRange());
                }

                if (needRemove) {
                    removedList.add(info.getId());
                } else {

                    int oldId = info.getId();
                    int newId = 0;
                    // With no resolver newId stays 0, so every kept record with a nonzero id is
                    // re-keyed to 0.
                    if (idResolver != null) {
                        newId = idResolver.resolveId(info.getUrl(), info.getSavePath());
                    }

                    if (newId != oldId) {
                        info.setId(newId);
                        // The map is keyed by the old id, but the info it holds already carries
                        // the new id.
                        idResolveMap.put(oldId, info);
                    }

                    if (idMap != null) {
                        // idMap is shared with other threads, so each put is done while holding
                        // its lock.
                        synchronized (idMap) {
                            idMap.put(info.getId(), info);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // This runs in finally, so removals and re-keyed ids gathered before an exception are
            // still applied.
            cache.applyLoaded(removedList, idResolveMap, idMap, chunkMap);
            try {
                if (idMap != null) {
                    synchronized (idMap) {
                        List rubbishKeyList = new ArrayList();
                        // Matching ids are collected first and removed after the loop, because
                        // removing while indexing with keyAt would shift positions and skip
                        // entries; key 0 is never purged here.
                        for (int i = 0; i< idMap.size(); i++) {
                            int key = idMap.keyAt(i);
                            if (key != 0) {
                                DownloadInfo info = (DownloadInfo) idMap.get(key);
                                if (info != null && info.isRemoved()) {
                                    rubbishKeyList.add(info.getId());
                                    // The chunks of a removed download are dropped together with
                                    // its info.
                                    chunkMap.remove(info.getId());
                                }
                            }
                        }
                        for (Object integer : rubbishKeyList) {
                            idMap.remove((Integer) integer);
                        }
                    }
                }

                // loaded becomes true only when a statement factory exists and chunkStatement()
                // returns without throwing.
                if (statements != null) {
                    statements.chunkStatement();
                    cache.loaded = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
