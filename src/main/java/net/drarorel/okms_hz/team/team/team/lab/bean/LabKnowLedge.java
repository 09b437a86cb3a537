/*
 * Describes one knowledge-base item that can be a file or a folder. It holds the item's title,
 * format, size, owner, parent, download and online-reading links, conversion task state, deletion
 * state and attached labels. Values are only stored through paired getters and setters, with no
 * validation or derived data. The label list is kept by reference, so a caller holding the list
 * passed to setLabelList, or the one returned by getLabelList, shares it with the bean.
 */
package net.drarorel.okms_hz.team.team.team.lab.bean;

import java.util.List;

public class LabKnowLedge {


    private String downloadUrl;
    /**
     * role is a boolean read through isRole.
     */
    private boolean role;
    private String format;
    private String id;
    private int operateType;
    private String filePrimaryKey;
    private String postTime;
    private String readOnlineUrl;
    private String fileCode;
    private int category;
    private String deleteTime;
    /**
     * catague is a String while category is an int; they are separate fields that are set
     * independently.
     */
    private String catague;
    private String title;
    private int convertTaskId;
    /**
     * isFolder is an int flag, not a boolean, and nothing here restricts it to particular values.
     */
    private int isFolder;
    private int resourceType;
    /**
     * The size is a double with no unit fixed by this class; an unset size reads as 0.0.
     */
    private double fileSize;
    /**
     * parentId links an item to its containing folder by id; the bean holds only the id, not the
     * parent object.
     */
    private String parentId;
    private int convertTaskStatus;
    /**
     * deleteStatus here is an int, while the achievement bean uses a boolean, so code handling
     * both types cannot share one boolean check.
     */
    private int deleteStatus;
    private String sourceId;
    private String userName;
    /**
     * The label list may be null when no labels were set, because the field has no initial value.
     */
    private List<LabLabel> labelList;
    private String userId;

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setRole(boolean role) {
        this.role = role;
    }

    public void setFilePrimaryKey(String filePrimaryKey) {
        this.filePrimaryKey = filePrimaryKey;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setOperateType(int operateType) {
        this.operateType = operateType;
    }

    public void setFileCode(String fileCode) {
        this.fileCode = fileCode;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    /**
     * Stores the given list itself, not a copy.
     */
    public void setLabelList(List<LabLabel> labelList) {
        this.labelList = labelList;
    }

    public void setIsFolder(int isFolder) {
        this.isFolder = isFolder;
    }

    public void setPostTime(String postTime) {
        this.postTime = postTime;
    }

    public void setCatague(String catague) {
        this.catague = catague;
    }

    public void setDeleteTime(String deleteTime) {
        this.deleteTime = deleteTime;
    }

    public void setFileSize(double fileSize) {
        this.fileSize = fileSize;
    }

    public void setConvertTaskStatus(int convertTaskStatus) {
        this.convertTaskStatus = convertTaskStatus;
    }

    public void setDeleteStatus(int deleteStatus) {
        this.deleteStatus = deleteStatus;
    }

    public void setReadOnlineUrl(String readOnlineUrl) {
        this.readOnlineUrl = readOnlineUrl;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setConvertTaskId(int convertTaskId) {
        this.convertTaskId = convertTaskId;
    }

    public void setResourceType(int resourceType) {
        this.resourceType = resourceType;
    }

    public String getSourceId() {
        return sourceId;
    }

    public boolean isRole() {
        return role;
    }

    public String getFilePrimaryKey() {
        return filePrimaryKey;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getFormat() {
        return format;
    }

    public int getOperateType() {
        return operateType;
    }

    public String getFileCode() {
        return fileCode;
    }

    public String getTitle() {
        return title;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserId() {
        return userId;
    }

    public String getParentId() {
        return parentId;
    }

    public List<LabLabel> getLabelList() {
        return labelList;
    }

    public int getIsFolder() {
        return isFolder;
    }

    public String getPostTime() {
        return postTime;
    }

    public String getCatague() {
        return catague;
    }

    public String getDeleteTime() {
        return deleteTime;
    }

    public double getFileSize() {
        return fileSize;
    }

    public int getConvertTaskStatus() {
        return convertTaskStatus;
    }

    public int getDeleteStatus() {
        return deleteStatus;
    }

    public String getReadOnlineUrl() {
        return readOnlineUrl;
    }

    public String getId() {
        return id;
    }

    public int getCategory() {
        return category;
    }

    public int getConvertTaskId() {
        return convertTaskId;
    }

    public int getResourceType() {
        return resourceType;
    }

    /**
     * Declared after the other accessors. As an int it reads 0 until setIsRevocation is called.
     */
    private int isRevocation;

    public int getIsRevocation() {
        return isRevocation;
    }

    public void setIsRevocation(int isRevocation) {
        this.isRevocation = isRevocation;
    }
}
