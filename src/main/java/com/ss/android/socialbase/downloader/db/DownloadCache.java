/*
 * Caches download records and their chunks in two id-keyed SparseArrays and keeps them in a
 * private SQLite database with a downloader table and a downloadChunk table. Each public write
 * method only queues a task, handed this cache, on one shared single-thread executor, so the tasks
 * run one at a time in call order, and init queues the load task. The package-private helpers
 * below work on the static database opened by prepare, using statements from statementFactory and
 * locking each statement while binding it. Readers get the in-memory values under a lock on each
 * array, and applyLoaded merges stored chunks into the arrays it is given.
 */
package com.ss.android.socialbase.downloader.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.SparseArray;

import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 下载记录与分片的缓存：内存中按 id 保存，SQLite 中持久化，所有数据库操作在同一个线程上执行
 */
public class DownloadCache {

    /**
     * Static, so every DownloadCache instance shares one connection; volatile so a value set on
     * one thread is seen by the others.
     */
    static volatile SQLiteDatabase database;

    /**
     * Static and single-threaded: tasks from every instance run one at a time in submission order,
     * which keeps database writes ordered.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    volatile boolean loaded;
    final StatementFactory statementFactory = new StatementFactory();

    private final Context context;
    private final SparseArray<DownloadInfo> downloadInfos = new SparseArray<>();
    private final SparseArray<List<DownloadChunk>> downloadChunks = new SparseArray<>();

    public DownloadCache(Context context) {
        // Keeps the application context so the cache does not hold on to an Activity.
        this.context = context.getApplicationContext();
    }

    public void init() {
        // On the single executor, the load task runs before any task queued after init returns.
        executor.execute(new LoadCacheTask(this));
    }

    public DownloadInfo getDownloadInfo(int id) {
        // Returns the cached object itself, or null when the id is unknown or not loaded yet.
        synchronized (downloadInfos) {
            return downloadInfos.get(id);
        }
    }

    public List<DownloadChunk> getDownloadChunk(int id) {
        synchronized (downloadChunks) {
            return downloadChunks.get(id);
        }
    }

    public void update(int id, ContentValues values) {
        executor.execute(new UpdateValuesTask(this, values, id));
    }

    public void updateDownloadInfo(DownloadInfo info) {
        executor.execute(new UpdateDownloadInfoTask(this, info));
    }

    public void syncDownloadInfo(DownloadInfo info, List<DownloadChunk> chunks) {
        executor.execute(new SyncDownloadInfoTask(this, info, chunks));
    }

    public void removeDownloadInfo(int id) {
        executor.execute(new RemoveDownloadInfoTask(this, id));
    }

    public void removeDownloadTaskData(int id) {
        executor.execute(new RemoveDownloadTaskDataTask(this, id));
    }

    public void addDownloadChunk(DownloadChunk chunk) {
        executor.execute(new AddDownloadChunkTask(this, chunk));
    }

    public void updateDownloadChunk(int id, int chunkIndex, long curOffset) {
        executor.execute(new UpdateDownloadChunkTask(this, id, chunkIndex, curOffset));
    }

    public void updateSubDownloadChunk(int id, int chunkIndex, int hostChunkIndex, long curOffset) {
        executor.execute(new UpdateSubDownloadChunkTask(this, id, chunkIndex, hostChunkIndex, curOffset));
    }

    public void updateSubDownloadChunkIndex(int id, int chunkIndex, int hostChunkIndex, int newChunkIndex) {
        executor.execute(new UpdateSubDownloadChunkIndexTask(this, id, chunkIndex, hostChunkIndex, newChunkIndex));
    }

    void prepare() {
        // Opens at most once per process; a failure leaves database null, so a later call tries
        // again.
        if (database != null) {
            return;
        }
        try {
            SQLiteDatabase db = context.openOrCreateDatabase("downloader.db", Context.MODE_PRIVATE, null);
            // downloader holds one row per download id; downloadChunk has no key, so rows of one
            // id are told apart by chunkIndex and hostChunkIndex.
            db.execSQL("CREATE TABLE IF NOT EXISTS downloader (_id INTEGER PRIMARY KEY, url TEXT, savePath TEXT, "
                    + "name TEXT, status INTEGER, curBytes INTEGER, supportRange INTEGER)");
            db.execSQL("CREATE TABLE IF NOT EXISTS downloadChunk (_id INTEGER, chunkIndex INTEGER, "
                    + "hostChunkIndex INTEGER, startOffset INTEGER, curOffset INTEGER, endOffset INTEGER)");
            // Assigned only after both tables exist, so a non-null database always has its schema.
            database = db;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void loadCache() {
        new CacheLoader(this, downloadInfos, downloadChunks, statementFactory).run();
    }

    void deleteFromDatabase(int id) {
        // Deletes the record through the prepared statement, then all chunk rows of the id; there
        // is no transaction here, so callers such as applyLoaded provide one.
        deleteDownloadInfo(id, statementFactory.downloadStatement());
        deleteDownloadChunks(id);
    }

    void removeCachedInfo(int id) {
        // Each array is locked on its own, so a reader may briefly see the info gone while its
        // chunks are still cached.
        synchronized (downloadInfos) {
            downloadInfos.remove(id);
        }
        synchronized (downloadChunks) {
            downloadChunks.remove(id);
        }
    }

    void updateSubChunkIndex(int id, int chunkIndex, int hostChunkIndex, int newChunkIndex,
                             SQLiteStatement statement) {
        ContentValues values = new ContentValues();
        values.put("chunkIndex", newChunkIndex);
        // The update goes through database.update rather than the passed statement; locking the
        // statement still serializes it with the statement's other users.
        synchronized (statement) {
            database.update("downloadChunk", values, "_id = ? AND chunkIndex = ? AND hostChunkIndex = ?",
                    new String[]{String.valueOf(id), String.valueOf(chunkIndex), String.valueOf(hostChunkIndex)});
        }
    }

    void updateChunkOffset(int id, int chunkIndex, int hostChunkIndex, long curOffset,
                           SQLiteStatement statement) {
        // Binds curOffset as parameter 1 and id, chunkIndex and hostChunkIndex as 2 to 4, so the
        // statement's SQL must use that order; the lock keeps two threads from interleaving binds.
        synchronized (statement) {
            statement.clearBindings();
            statement.bindLong(1, curOffset);
            statement.bindLong(2, id);
            statement.bindLong(3, chunkIndex);
            statement.bindLong(4, hostChunkIndex);
            statement.execute();
        }
    }

    void deleteDownloadInfo(int id, SQLiteStatement statement) {
        synchronized (statement) {
            // clearBindings drops the values of the previous use before the id is bound.
            statement.clearBindings();
            statement.bindLong(1, id);
            statement.execute();
        }
    }

    private void deleteDownloadChunks(int id) {
        database.delete("downloadChunk", "_id = ?", new String[]{String.valueOf(id)});
    }

    void insertChunk(DownloadChunk chunk, SQLiteStatement statement) {
        synchronized (statement) {
            // The chunk binds its own fields; the lock makes bind and insert one step on the
            // shared statement.
            chunk.bindValue(statement);
            statement.executeInsert();
        }
    }

    void saveDownloadInfo(DownloadInfo info) {
        // replace inserts the row or overwrites the one with the same _id.
        database.replace("downloader", null, info.toContentValues());
    }

    void saveDownloadInfo(DownloadInfo info, List<DownloadChunk> chunks) {
        // One transaction replaces the record, deletes the old chunks of the id and inserts the
        // given ones, so a failure leaves the earlier rows intact; an empty list leaves the record
        // with no chunks.
        database.beginTransaction();
        try {
            saveDownloadInfo(info);
            deleteDownloadChunks(info.getId());
            for (DownloadChunk chunk : chunks) {
                insertChunk(chunk, statementFactory.chunkStatement());
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Raw types: removedIds holds Integer ids, and idChanged maps an old id to the DownloadInfo
     * whose getId is the new id.
     */
    void applyLoaded(List removedIds, SparseArray idChanged, SparseArray infos, SparseArray chunks) {
        database.beginTransaction();
        try {
            for (Object id : removedIds) {
                deleteFromDatabase((Integer) id);
            }
            // Example: key 5 with an info whose getId is 9 moves _id 5 to 9 in both tables.
            for (int i = 0; i < idChanged.size(); i++) {
                ContentValues values = new ContentValues();
                values.put("_id", ((DownloadInfo) idChanged.valueAt(i)).getId());
                String[] args = {String.valueOf(idChanged.keyAt(i))};
                database.update("downloader", values, "_id = ?", args);
                database.update("downloadChunk", values, "_id = ?", args);
            }
            // Chunks are read after the deletes and renames, so the rows already carry the new
            // ids.
            Cursor cursor = database.rawQuery("SELECT * FROM downloadChunk", null);
            try {
                while (cursor.moveToNext()) {
                    DownloadChunk chunk = new DownloadChunk(cursor);
                    synchronized (infos) {
                        // Chunks whose id has no entry in infos are left out of memory.
                        if (infos.get(chunk.getId()) == null) {
                            continue;
                        }
                    }
                    synchronized (chunks) {
                        List list = (List) chunks.get(chunk.getId());
                        if (list == null) {
                            list = new ArrayList();
                            chunks.put(chunk.getId(), list);
                        }
                        list.add(chunk);
                    }
                }
            } finally {
                cursor.close();
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
    }
}
