/*
 * Carries one download record in two ways: between the downloader table and memory through the
 * cursor constructor and toContentValues, and across processes through Parcelable. Both paths
 * store supportRange as an int, 1 for true and 0 for false, and keep the same field order. Only id
 * and status can change, so a record can be renumbered or moved to a new state before it is
 * written back.
 */
package com.ss.android.socialbase.downloader.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

/**
 * 一条下载记录，对应 downloader 表的一行。状态：1 排队，大于 1 进行中，-2 暂停，-3 完成，-5 进程退出时被中断
 */
public class DownloadInfo implements Parcelable {

    public static final Parcelable.Creator<DownloadInfo> CREATOR = new Parcelable.Creator<DownloadInfo>() {
        @Override
        public DownloadInfo createFromParcel(Parcel in) {
            // Reads the fields in exactly the order writeToParcel writes them. Any non-zero final
            // int means supportRange is true.
            return new DownloadInfo(in.readInt(), in.readString(), in.readString(), in.readString(),
                    in.readInt(), in.readLong(), in.readInt() != 0);
        }

        @Override
        public DownloadInfo[] newArray(int size) {
            return new DownloadInfo[size];
        }
    };

    private int id;
    private final String url;
    private final String savePath;
    private final String name;
    private int status;
    private final long curBytes;
    private final boolean supportRange;

    public DownloadInfo(int id, String url, String savePath, String name, int status, long curBytes,
                        boolean supportRange) {
        this.id = id;
        this.url = url;
        this.savePath = savePath;
        this.name = name;
        this.status = status;
        this.curBytes = curBytes;
        this.supportRange = supportRange;
    }

    /**
     * Every column that toContentValues writes must be in the cursor, because each one is looked
     * up by name. Any non-zero stored supportRange reads as true.
     */
    public DownloadInfo(Cursor cursor) {
        this(cursor.getInt(cursor.getColumnIndex("_id")),
                cursor.getString(cursor.getColumnIndex("url")),
                cursor.getString(cursor.getColumnIndex("savePath")),
                cursor.getString(cursor.getColumnIndex("name")),
                cursor.getInt(cursor.getColumnIndex("status")),
                cursor.getLong(cursor.getColumnIndex("curBytes")),
                cursor.getInt(cursor.getColumnIndex("supportRange")) != 0);
    }

    /**
     * _id is included, so a write with these values stores the record's own id rather than leaving
     * it out.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("_id", id);
        values.put("url", url);
        values.put("savePath", savePath);
        values.put("name", name);
        values.put("status", status);
        values.put("curBytes", curBytes);
        values.put("supportRange", supportRange ? 1 : 0);
        return values;
    }

    /**
     * True for any status above 1, so queued records and the negative end states are left alone.
     * For example, status 2 needs a reset and -2 does not.
     */
    public boolean needsReset() {
        return status > 1;
    }

    /**
     * Checks the disk on every call, whatever the status: the record counts as removed when the
     * file name under savePath does not exist.
     */
    public boolean isRemoved() {
        return !new File(savePath, name).exists();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUrl() {
        return url;
    }

    public String getSavePath() {
        return savePath;
    }

    public String getName() {
        return name;
    }

    public long getCurBytes() {
        return curBytes;
    }

    public boolean isSupportRange() {
        return supportRange;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must stay in step with CREATOR.createFromParcel.
        dest.writeInt(id);
        dest.writeString(url);
        dest.writeString(savePath);
        dest.writeString(name);
        dest.writeInt(status);
        dest.writeLong(curBytes);
        dest.writeInt(supportRange ? 1 : 0);
    }
}
