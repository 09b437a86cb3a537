/*
 * Mutable holder for one training material, with a getter and setter per field and no checks. The
 * int fields operationType, isRevocation and readProgress fall back to 0 when never set. Because
 * the class is Serializable and declares no serialVersionUID, the runtime computes one from the
 * class shape, so adding or removing fields changes it and an instance written by the older class
 * shape cannot be read back.
 */
package net.drarorel.okms_hz.team.team.studenttraining.bean;

import java.io.Serializable;

/**
 * One study material of a training plan (getLearningTaskKnowledge). operationType 2 is a link
 * read in the web view at sourceUrl; other types are files. isRevocation 1 means the author
 * recalled it; readProgress is a percentage. Serializable, as it goes in the "dateBean" extra.
 */
public class TaskDataBean implements Serializable {

    private String id;
    private String title;
    private String format;
    private String fileCode;
    private String dbCode;
    private String tableName;
    private String filePrimaryKey;
    private String readUrl;
    private String downloadUrl;
    private String sourceUrl;
    /**
     * Only the value 2 selects the link case, so an unset operationType reads as 0 and is treated
     * as a file.
     */
    private int operationType;
    /**
     * Defaults to 0 when never set, which reads as not recalled.
     */
    private int isRevocation;
    /**
     * No range check is made: a value such as 120 or -5 is stored and returned as given, so any
     * clamping to 0–100 must happen where it is set or shown.
     */
    private int readProgress;
    private String createdTime;
    /**
     * TrainMemberBean implements Serializable, which lets the whole material, uploader included,
     * be serialized into the extra. A field of a non-serializable type would make that fail with
     * NotSerializableException.
     */
    private TrainMemberBean uploadUSer;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getFileCode() {
        return fileCode;
    }

    public void setFileCode(String fileCode) {
        this.fileCode = fileCode;
    }

    public String getDbCode() {
        return dbCode;
    }

    public void setDbCode(String dbCode) {
        this.dbCode = dbCode;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getFilePrimaryKey() {
        return filePrimaryKey;
    }

    public void setFilePrimaryKey(String filePrimaryKey) {
        this.filePrimaryKey = filePrimaryKey;
    }

    public String getReadUrl() {
        return readUrl;
    }

    public void setReadUrl(String readUrl) {
        this.readUrl = readUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public int getOperationType() {
        return operationType;
    }

    public void setOperationType(int operationType) {
        this.operationType = operationType;
    }

    public int getIsRevocation() {
        return isRevocation;
    }

    public void setIsRevocation(int isRevocation) {
        this.isRevocation = isRevocation;
    }

    public int getReadProgress() {
        return readProgress;
    }

    public void setReadProgress(int readProgress) {
        this.readProgress = readProgress;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public TrainMemberBean getUploadUSer() {
        return uploadUSer;
    }

    public void setUploadUSer(TrainMemberBean uploadUSer) {
        this.uploadUSer = uploadUSer;
    }

}
