/*
 * Plain mutable holder for one knowledge pack item. Each field is read and written only through
 * its getter and setter pair, with no checks, conversion or derived values, so a getter returns
 * exactly what its setter was given.
 */
package net.drarorel.okms_hz.team.team.knowledgepack.model;

/**
 * One item of a knowledge pack (getKnowledgeBundleContent): title, creator, page count, post
 * time, the stored file's code, the database code it opens from (resourceType) and its type.
 */
public class KownledgeBundelListModel {

    private String title;
    private String creatorName;
    /**
     * pageCount is an int, so an item whose page count was never set reads as 0, the same as an
     * empty document, while the String fields read as null.
     */
    private int pageCount;
    /**
     * postTime is kept as text; nothing here parses it, so it is shown or compared as the string
     * it was set to.
     */
    private String postTime;
    private String fileCode;
    private String resourceType;
    private String type;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public String getPostTime() {
        return postTime;
    }

    public void setPostTime(String postTime) {
        this.postTime = postTime;
    }

    public String getFileCode() {
        return fileCode;
    }

    public void setFileCode(String fileCode) {
        this.fileCode = fileCode;
    }

    public String getResourceType() {
        return resourceType;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

}
