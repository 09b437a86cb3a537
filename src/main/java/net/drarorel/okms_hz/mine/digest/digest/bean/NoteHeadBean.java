/*
 * Plain getter/setter holder for a document that heads a group of notes. Setters store exactly
 * what they are given, and getters hand back the same references. The notes are kept as
 * NoteChildBean.NoteListEntity items, so a head and its notes travel as one object. Fields that
 * are never set stay null, or 0 for isRevocation.
 */
package net.drarorel.okms_hz.mine.digest.digest.bean;

import java.util.List;

/**
 * A document that has notes or digests, with those notes as its children.
 */
public class NoteHeadBean {

    private String id;
    private String title;
    private String literatureName;
    private String url;
    /**
     * Kept as a String here, not an int, so compare it as text.
     */
    private String type;
    private String fileCode;
    private String dbCode;
    private String tableName;
    private String author;
    private int isRevocation;
    /**
     * Held by reference: changes made through the list returned by getChildList show up in this
     * bean, and the list is null until setChildList is called.
     */
    private List<NoteChildBean.NoteListEntity> childList;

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

    public String getLiteratureName() {
        return literatureName;
    }

    public void setLiteratureName(String literatureName) {
        this.literatureName = literatureName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public int getIsRevocation() {
        return isRevocation;
    }

    public void setIsRevocation(int isRevocation) {
        this.isRevocation = isRevocation;
    }

    public List<NoteChildBean.NoteListEntity> getChildList() {
        return childList;
    }

    public void setChildList(List<NoteChildBean.NoteListEntity> childList) {
        this.childList = childList;
    }
}
