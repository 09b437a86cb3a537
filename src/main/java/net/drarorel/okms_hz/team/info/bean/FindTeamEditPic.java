/*
 * Holds one picture record for a team. Gson maps each JSON key in @SerializedName onto a
 * capitalized field, and the plain getters and setters do no checks.
 */
package net.drarorel.okms_hz.team.info.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Unlike the other beans beside it, this class does not implement Serializable. Putting it through
 * Java serialization throws NotSerializableException.
 */
public class FindTeamEditPic {
    @SerializedName("picUrl")
    private String PicUrl;
    @SerializedName("id")
    private String ID;
    @SerializedName("groupId")
    private String GroupID;
    /**
     * An int, so a missing "type" key leaves 0, which cannot be told apart from a real type 0.
     */
    @SerializedName("type")
    private int Type;
    @SerializedName("fileCode")
    private String FileCode;
    @SerializedName("description")
    private String Description;
    @SerializedName("userId")
    private String UserID;
    /**
     * Kept as the server's text; nothing here parses it as a date.
     */
    @SerializedName("createTime")
    private String CreateTime;

    public String getPicUrl() {
        return PicUrl;
    }

    public void setPicUrl(String PicUrl) {
        this.PicUrl = PicUrl;
    }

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

    public int getType() {
        return Type;
    }

    public void setType(int Type) {
        this.Type = Type;
    }

    public String getFileCode() {
        return FileCode;
    }

    public void setFileCode(String FileCode) {
        this.FileCode = FileCode;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String Description) {
        this.Description = Description;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String UserID) {
        this.UserID = UserID;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }
}
