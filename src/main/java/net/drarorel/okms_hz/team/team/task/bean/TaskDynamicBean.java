/*
 * Holds one activity entry: who acted (the user fields), what was acted on (the resource fields),
 * and before/after text pairs such as resourceInfo and resourceNewInfo, plus resourceParentInfo
 * and resourceNewParentInfo. It is a plain mutable holder with a getter and setter for each field
 * and no logic. Unlike the Parcelable beans, it has no serialization support, so it cannot be put
 * into a Parcel or Java serialization directly.
 */
package net.drarorel.okms_hz.team.team.task.bean;

public class TaskDynamicBean {
    private String sourceId;
    private String resourceId;
    private String userRealName;
    private String resourceLogo;
    private String userLogo;
    /**
     * Together with resourceNewInfo below, this gives the old and new text of the resource. Both
     * are stored as given, and no diff is computed here.
     */
    private String resourceInfo;
    private String userId;
    private String resourceNewInfo;
    private String resourceRealName;
    private String postTime;
    /**
     * Pairs with resourceParentInfo in the same way that resourceNewInfo pairs with resourceInfo.
     */
    private String resourceNewParentInfo;
    private String resourceParentInfo;
    /**
     * An int code with no range check here. Unset reads as 0.
     */
    private int operationType;
    private String id;
    /**
     * Another int code with default 0. Unlike operationType, it has its own setter and getter, and
     * nothing here ties the two together.
     */
    private int resourceType;

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public void setUserRealName(String userRealName) {
        this.userRealName = userRealName;
    }

    public void setResourceLogo(String resourceLogo) {
        this.resourceLogo = resourceLogo;
    }

    public void setUserLogo(String userLogo) {
        this.userLogo = userLogo;
    }

    public void setResourceInfo(String resourceInfo) {
        this.resourceInfo = resourceInfo;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setResourceNewInfo(String resourceNewInfo) {
        this.resourceNewInfo = resourceNewInfo;
    }

    public void setResourceRealName(String resourceRealName) {
        this.resourceRealName = resourceRealName;
    }

    public void setPostTime(String postTime) {
        this.postTime = postTime;
    }

    public void setResourceNewParentInfo(String resourceNewParentInfo) {
        this.resourceNewParentInfo = resourceNewParentInfo;
    }

    public void setResourceParentInfo(String resourceParentInfo) {
        this.resourceParentInfo = resourceParentInfo;
    }

    public void setOperationType(int operationType) {
        this.operationType = operationType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setResourceType(int resourceType) {
        this.resourceType = resourceType;
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getResourceId() {
        return resourceId;
    }

    public String getUserRealName() {
        return userRealName;
    }

    public String getResourceLogo() {
        return resourceLogo;
    }

    public String getUserLogo() {
        return userLogo;
    }

    public String getResourceInfo() {
        return resourceInfo;
    }

    public String getUserId() {
        return userId;
    }

    public String getResourceNewInfo() {
        return resourceNewInfo;
    }

    public String getResourceRealName() {
        return resourceRealName;
    }

    public String getPostTime() {
        return postTime;
    }

    public String getResourceNewParentInfo() {
        return resourceNewParentInfo;
    }

    public String getResourceParentInfo() {
        return resourceParentInfo;
    }

    public int getOperationType() {
        return operationType;
    }

    public String getId() {
        return id;
    }

    public int getResourceType() {
        return resourceType;
    }
}
