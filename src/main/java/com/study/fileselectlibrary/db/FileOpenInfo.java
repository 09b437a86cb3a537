/*
 * Holds one downloaded-file record. Its fields are package-private, so MyFileDaoManage.insert, in
 * the same package, reads them directly; only five of them have getters.
 */
package com.study.fileselectlibrary.db;

/**
 * A file the app downloaded from a chat, as MyFileDaoManage stores it and OkCSFileAdapter shows
 * it.
 */
public class FileOpenInfo {
    /**
     * Boxed, so it can be null: insert then writes a null _id, and SQLite chooses the row id
     * itself for an INTEGER PRIMARY KEY.
     */
    Long id;
    String name;
    boolean downloaded;
    String path;
    String url;
    int progress;
    boolean opened;
    /**
     * Also boxed; a null size is stored as SQL NULL.
     */
    Long fileSize;
    boolean isChecked;
    String sizeText;
    String dataDate;

    public FileOpenInfo(Long id, String name, boolean downloaded, String path, String url, int progress,
                        boolean opened, Long fileSize, boolean isChecked, String sizeText, String dataDate) {
        this.id = id;
        this.name = name;
        this.downloaded = downloaded;
        this.path = path;
        this.url = url;
        this.progress = progress;
        this.opened = opened;
        this.fileSize = fileSize;
        this.isChecked = isChecked;
        this.sizeText = sizeText;
        this.dataDate = dataDate;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public Long getFileSize() {
        return fileSize;
    }

    public boolean getIsChecked() {
        return isChecked;
    }

    public String getDataDate() {
        return dataDate;
    }
}
