/*
 * An immutable chunk record that is either built directly or read from a downloadChunk cursor row.
 * bindValue writes it into the shared chunk insert statement.
 */
package com.ss.android.socialbase.downloader.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

/**
 * 一条分片记录，对应 downloadChunk 表的一行；hostChunkIndex 为 -1 表示主分片
 */
public class DownloadChunk {

    private final int id;
    private final int chunkIndex;
    private final int hostChunkIndex;
    private final long startOffset;
    private final long curOffset;
    private final long endOffset;

    public DownloadChunk(int id, int chunkIndex, int hostChunkIndex, long startOffset, long curOffset, long endOffset) {
        this.id = id;
        this.chunkIndex = chunkIndex;
        this.hostChunkIndex = hostChunkIndex;
        this.startOffset = startOffset;
        this.curOffset = curOffset;
        this.endOffset = endOffset;
    }

    /**
     * Columns are looked up by name, so their order in the cursor doesn't matter, but all six must
     * be in the projection: getColumnIndex gives -1 for a missing one, and reading index -1 fails.
     */
    public DownloadChunk(Cursor cursor) {
        this(cursor.getInt(cursor.getColumnIndex("_id")),
                cursor.getInt(cursor.getColumnIndex("chunkIndex")),
                cursor.getInt(cursor.getColumnIndex("hostChunkIndex")),
                cursor.getLong(cursor.getColumnIndex("startOffset")),
                cursor.getLong(cursor.getColumnIndex("curOffset")),
                cursor.getLong(cursor.getColumnIndex("endOffset")));
    }

    /**
     * Old bindings are cleared first because the statement is shared and reused. Values go to
     * parameters 1 to 6 in the column order of StatementFactory's insert, so the two must change
     * together; the ints widen to long.
     */
    public void bindValue(SQLiteStatement statement) {
        statement.clearBindings();
        statement.bindLong(1, id);
        statement.bindLong(2, chunkIndex);
        statement.bindLong(3, hostChunkIndex);
        statement.bindLong(4, startOffset);
        statement.bindLong(5, curOffset);
        statement.bindLong(6, endOffset);
    }

    public int getId() {
        return id;
    }

    public long getCurOffset() {
        return curOffset;
    }
}
