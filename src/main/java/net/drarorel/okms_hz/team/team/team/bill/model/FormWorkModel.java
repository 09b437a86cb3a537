/*
 * Mutable holder for one bill template with plain accessors. Every field is a String, null until
 * set, and nothing checks that the fields agree with each other.
 */
package net.drarorel.okms_hz.team.team.team.bill.model;

/**
 * One bill template (searchReimburseTemp) of a group: its title and the file it was made from.
 */
public class FormWorkModel {

    private String id;
    private String templeTitle;
    /**
     * The model keeps only this reference to the template's file, never the file content itself.
     */
    private String fileCode;
    private String groupId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTempleTitle() {
        return templeTitle;
    }

    public void setTempleTitle(String templeTitle) {
        this.templeTitle = templeTitle;
    }

    public String getFileCode() {
        return fileCode;
    }

    public void setFileCode(String fileCode) {
        this.fileCode = fileCode;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

}
