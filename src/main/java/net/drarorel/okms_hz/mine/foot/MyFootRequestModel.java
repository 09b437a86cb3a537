/*
 * Getter/setter holder for one entry of the recently read list; values are stored as given, with
 * no parsing or checks. createTime stays a String, so any date arithmetic needs parsing with the
 * pattern first. Because that pattern runs from year down to second with fixed-width fields,
 * values that follow it sort by time under plain string comparison. Unset references stay null,
 * isRevocation stays 0 and downLoadFlag stays false.
 */
package net.drarorel.okms_hz.mine.foot;

/**
 * One recently read document from /jpmc/api/knowledge/getRecentReadListForWX; createTime is "yyyy/MM/dd HH:mm:ss".
 */
public class MyFootRequestModel {

    private String id;
    private String title;
    private String author;
    /**
     * Kept as text in the pattern above; parse it before comparing dates with anything other than
     * strings of the same form.
     */
    private String createTime;
    private String fileName;
    private String sourceId;
    private String sourceType;
    private String suffix;
    private String tableName;
    private String readOnlineUrl;
    private int isRevocation;
    /**
     * Starts false; read it through isDownLoadFlag, the is-style getter, unlike the get-style
     * boolean getters on the download beans.
     */
    private boolean downLoadFlag;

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

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getReadOnlineUrl() {
        return readOnlineUrl;
    }

    public void setReadOnlineUrl(String readOnlineUrl) {
        this.readOnlineUrl = readOnlineUrl;
    }

    public int getIsRevocation() {
        return isRevocation;
    }

    public void setIsRevocation(int isRevocation) {
        this.isRevocation = isRevocation;
    }

    public boolean isDownLoadFlag() {
        return downLoadFlag;
    }

    public void setDownLoadFlag(boolean downLoadFlag) {
        this.downLoadFlag = downLoadFlag;
    }
}
