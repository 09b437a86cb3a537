/*
 * One cloud disk entry is stored with a getter and setter per field and no checks. List and
 * download code read back exactly what the server or a caller set.
 */
package net.drarorel.okms_hz.mine.clouddisk.model;

import java.io.Serializable;

/**
 * A file or folder of the cloud disk (/jpmc/api/knowledge/getKnowledgeListForApp). type holds "folder" for
 * folders, otherwise the file's extension; size is in bytes.
 */
public class MyCloudDiskItem implements Serializable {

    private String id;
    private String name;
    /**
     * Folders and files share this field, so compare the value against "folder" before treating it
     * as an extension such as "pdf".
     */
    private String type;
    private String downloadUrl;
    private String time;
    /**
     * size is a long, so byte counts above 2,147,483,647 (about 2 GiB) still fit. It is 0 when
     * unset.
     */
    private long size;
    private int isRevocation;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getIsRevocation() {
        return isRevocation;
    }

    public void setIsRevocation(int isRevocation) {
        this.isRevocation = isRevocation;
    }
}
