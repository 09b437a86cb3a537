/*
 * Copies a file's name, absolute path, kind, length and modification time once, when constructed,
 * so later changes on disk show only in a new item; only the check flag can change afterwards.
 * writeToParcel and the Parcel constructor handle the fields one by one in the same order, and
 * reading back depends on that order.
 */
package com.study.fileselectlibrary.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

/**
 * A file or folder in the picker's list. Parcelable, as callers pass their current selection to
 * AllFileActivity in the "file" extra; the chosen ones come back over EventBus.
 */
public class FileItem implements Parcelable {
    private final String name;
    private final String path;
    private final boolean isFile;
    private final long fileSize;
    private final long lastModifyTime;
    private boolean checked;

    public FileItem(File file) {
        this.name = file.getName();
        this.path = file.getAbsolutePath();
        this.isFile = file.isFile();
        // File.length() gives 0 for a missing file, and for a folder a value the platform leaves
        // undefined.
        this.fileSize = file.length();
        // Milliseconds since the epoch, or 0 when the file is missing or cannot be read.
        this.lastModifyTime = file.lastModified();
    }

    protected FileItem(Parcel in) {
        name = in.readString();
        path = in.readString();
        // Each boolean travels as one byte, written as 1 or 0; any non-zero byte reads back as
        // true.
        isFile = in.readByte() != 0;
        fileSize = in.readLong();
        lastModifyTime = in.readLong();
        checked = in.readByte() != 0;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public boolean isFile() {
        return isFile;
    }

    public long getFileSize() {
        return fileSize;
    }

    public long getLastModifyTime() {
        return lastModifyTime;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(path);
        dest.writeByte((byte) (isFile ? 1 : 0));
        dest.writeLong(fileSize);
        dest.writeLong(lastModifyTime);
        dest.writeByte((byte) (checked ? 1 : 0));
    }

    public static final Creator<FileItem> CREATOR = new Creator<FileItem>() {
        @Override
        public FileItem createFromParcel(Parcel in) {
            return new FileItem(in);
        }

        @Override
        public FileItem[] newArray(int size) {
            return new FileItem[size];
        }
    };
}
