/*
 * Plain mutable holder: every field has a getter that returns it and a setter that stores the
 * argument as given, with no checks, copies or defaults beyond Java's (null for references, 0 for
 * isRevocation). The tags sit one level down, so reading them means calling getTagInfo() and then
 * getTagList(), and either call returns null if that part was never set.
 */
package net.drarorel.okms_hz.mine.collect;

import java.util.List;

/**
 * One collected document from /jpmc/api/collection/getListForWX, with the tags put on it.
 */
public class CollectListModel {

    private String id;
    private String title;
    private String author;
    private String source;
    private String postTime;
    private String suffix;
    private int isRevocation;
    private String readOnlineUrl;
    private String fileCode;
    private String dbCode;
    private String tableName;
    /**
     * A nested wrapper rather than a direct list, so a caller must null-check both levels before
     * iterating the tags.
     */
    private TagInfo tagInfo;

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

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getPostTime() {
        return postTime;
    }

    public void setPostTime(String postTime) {
        this.postTime = postTime;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public int getIsRevocation() {
        return isRevocation;
    }

    public void setIsRevocation(int isRevocation) {
        this.isRevocation = isRevocation;
    }

    public String getReadOnlineUrl() {
        return readOnlineUrl;
    }

    public void setReadOnlineUrl(String readOnlineUrl) {
        this.readOnlineUrl = readOnlineUrl;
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

    public TagInfo getTagInfo() {
        return tagInfo;
    }

    public void setTagInfo(TagInfo tagInfo) {
        this.tagInfo = tagInfo;
    }

    /**
     * Static nested class, so it can be created without a CollectListModel; it holds nothing but
     * the list of AllTagsModel.TagsBean.
     */
    public static class TagInfo {
        private List<AllTagsModel.TagsBean> tagList;

        /**
         * Returns the stored list itself, so edits made through it change this TagInfo.
         */
        public List<AllTagsModel.TagsBean> getTagList() {
            return tagList;
        }

        public void setTagList(List<AllTagsModel.TagsBean> tagList) {
            this.tagList = tagList;
        }
    }
}
