/*
 * Holds one team membership record parsed by Gson, where each @SerializedName maps a camelCase
 * JSON key onto a capitalized field. It has no logic beyond plain getters and setters, so parsing
 * depends only on the key names, not on the accessor names.
 */
package net.drarorel.okms_hz.team.info.adapter;

import com.google.gson.annotations.SerializedName;

/**
 * current team info
 */


public class FindEditCurrentTeam {

    @SerializedName("id")
    private String ID;
    @SerializedName("groupId")
    private String GroupID;
    @SerializedName("userId")
    private String UserID;
    @SerializedName("status")
    private int Status;
    @SerializedName("postTime")
    private String PostTime;
    /**
     * The admin flag arrives as a number, unlike isActivity and isRelation, which are booleans, so
     * callers compare it with a value instead of testing it as true or false.
     */
    @SerializedName("isAdmin")
    private int IsAdmin;
    @SerializedName("groupName")
    private String GroupName;
    @SerializedName("isActivity")
    private boolean IsActivity;
    @SerializedName("packageId")
    private int PackageId;
    @SerializedName("groupType")
    private int GroupType;
    /**
     * Declared as Object, so Gson fills it with whatever shape the JSON holds, such as a map, a
     * list, a string, a number or null, and callers must check the type before using it.
     */
    @SerializedName("researchFields")
    private Object ResearchFields;
    @SerializedName("isRelation")
    private boolean IsRelation;
    @SerializedName("isPublish")
    private int IsPublish;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getGroupID() {
        return GroupID;
    }

    public void setGroupID(String GroupID) {
        this.GroupID = GroupID;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String UserID) {
        this.UserID = UserID;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int Status) {
        this.Status = Status;
    }

    public String getPostTime() {
        return PostTime;
    }

    public void setPostTime(String PostTime) {
        this.PostTime = PostTime;
    }

    public int getIsAdmin() {
        return IsAdmin;
    }

    public void setIsAdmin(int IsAdmin) {
        this.IsAdmin = IsAdmin;
    }

    public String getGroupName() {
        return GroupName;
    }

    public void setGroupName(String GroupName) {
        this.GroupName = GroupName;
    }

    /**
     * The getter is named isIsActivity because the field is IsActivity; Gson reads the fields
     * directly, so this name has no effect on parsing.
     */
    public boolean isIsActivity() {
        return IsActivity;
    }

    public void setIsActivity(boolean IsActivity) {
        this.IsActivity = IsActivity;
    }

    public int getPackageId() {
        return PackageId;
    }

    public void setPackageId(int PackageId) {
        this.PackageId = PackageId;
    }

    public int getGroupType() {
        return GroupType;
    }

    public void setGroupType(int GroupType) {
        this.GroupType = GroupType;
    }

    public Object getResearchFields() {
        return ResearchFields;
    }

    public void setResearchFields(Object ResearchFields) {
        this.ResearchFields = ResearchFields;
    }

    public boolean isIsRelation() {
        return IsRelation;
    }

    public void setIsRelation(boolean IsRelation) {
        this.IsRelation = IsRelation;
    }

    public int getIsPublish() {
        return IsPublish;
    }

    public void setIsPublish(int IsPublish) {
        this.IsPublish = IsPublish;
    }
}
