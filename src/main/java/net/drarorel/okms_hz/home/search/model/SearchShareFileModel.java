/*
 * One shared-file search hit is held as read-only fields. With no setters, values come only from
 * whatever fills the object, and any field left unfilled stays null.
 */
package net.drarorel.okms_hz.home.search.model;

/**
 * One shared file found by the home search. parentID is its folder and resourceId its team.
 */
public class SearchShareFileModel {

    /**
     * ID is capitalised while the other fields are camel case, so a by-name mapping must use the
     * key "ID" for this field.
     */
    private String ID;
    private String title;
    private String parentID;
    private String resourceId;
    private String auditorUserId;
    private String authorName;
    private String readOnlineUrl;
    private String type;

    public String getID() {
        return ID;
    }

    public String getTitle() {
        return title;
    }

    public String getParentID() {
        return parentID;
    }

    public String getResourceId() {
        return resourceId;
    }

    public String getAuditorUserId() {
        return auditorUserId;
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getReadOnlineUrl() {
        return readOnlineUrl;
    }

    public String getType() {
        return type;
    }
}
