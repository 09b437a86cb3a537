/*
 * Holds a document's name, size, time text and check flag behind getters only; no member here
 * changes them.
 */
package com.study.fileselectlibrary.bean;

/**
 * A local document row as LocalDocumentAdapter shows it.
 */
public class FileInfo {
    private String fileName;
    private long fileSize;
    private String time;
    private boolean checked;

    public String getFileName() {
        return fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getTime() {
        return time;
    }

    public boolean isChecked() {
        return checked;
    }
}
