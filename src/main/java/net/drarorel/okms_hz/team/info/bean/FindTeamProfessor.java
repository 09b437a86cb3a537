/*
 * Holds one professor entry for a team. Gson fills the annotated fields from their JSON keys.
 * GroupID, IsSelected and CreateTime have no annotation, so Gson's field naming policy decides
 * their keys instead.
 */
package net.drarorel.okms_hz.team.info.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FindTeamProfessor implements Serializable {
    /**
     * With the default naming policy Gson looks for the exact key "GroupID". A payload sending
     * "groupId" leaves this null.
     */
    private String GroupID;
    @SerializedName("id")
    private String ID;
    /**
     * Starts false and stays false unless the JSON has a matching key or setIsSelected is called.
     */
    private boolean IsSelected;
    @SerializedName("type")
    private int Type;
    @SerializedName("name")
    private String Name;
    @SerializedName("researchFields")
    private String ResearchFields;
    @SerializedName("description")
    private String Description;
    @SerializedName("userId")
    private String UserID;
    @SerializedName("avatarCode")
    private String AvatarCode;
    /**
     * The JSON key is "avatarImage", while the field and its accessors say AvatarUrl. AvatarCode
     * comes from a separate key.
     */
    @SerializedName("avatarImage")
    private String AvatarUrl;
    private String CreateTime;

    public String getAvatarUrl() {
        return AvatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        AvatarUrl = avatarUrl;
    }

    public boolean isIsSelected() {
        return IsSelected;
    }

    public void setIsSelected(boolean selected) {
        IsSelected = selected;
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

    public void setGroupID(String groupID) {
        GroupID = groupID;
    }

    /**
     * Returns 0 when the JSON had no "type" key.
     */
    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getResearchFields() {
        return ResearchFields;
    }

    public void setResearchFields(String researchFields) {
        ResearchFields = researchFields;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public String getAvatarCode() {
        return AvatarCode;
    }

    public void setAvatarCode(String avatarCode) {
        AvatarCode = avatarCode;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }
}
