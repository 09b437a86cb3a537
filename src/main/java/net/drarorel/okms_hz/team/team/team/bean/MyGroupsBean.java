/*
 * Holds one group record with time, summary, creator, id, code, version and type values, and
 * annotates every field with a Gson SerializedName so that lowerCamelCase JSON keys bind to these
 * capitalized fields.
 */
package net.drarorel.okms_hz.team.team.team.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MyGroupsBean implements Serializable {

    /**
     * Gson reads and writes the key given in the annotation rather than the field name, so
     * renaming a field leaves the JSON unchanged, while changing an annotation value changes the
     * key that is expected.
     */
    @SerializedName("postTime")
    private String PostTime;
    @SerializedName("summary")
    private String Summary;
    @SerializedName("createUserId")
    private String CreateUserID;
    @SerializedName("id")
    private String ID;
    @SerializedName("code")
    private String Code;
    /**
     * AuthorizedVersionID and GroupType are ints, so they read 0 rather than null when no value
     * has been set.
     */
    @SerializedName("authorizedVersionId")
    private int AuthorizedVersionID;
    @SerializedName("name")
    private String Name;
    @SerializedName("groupType")
    private int GroupType;

    public void setPostTime(String postTime) {
        PostTime = postTime;
    }

    public void setSummary(String summary) {
        Summary = summary;
    }

    public void setCreateUserID(String createUserId) {
        CreateUserID = createUserId;
    }

    public void setID(String id) {
        ID = id;
    }

    public void setCode(String code) {
        Code = code;
    }

    public void setAuthorizedVersionID(int authorizedVersionId) {
        AuthorizedVersionID = authorizedVersionId;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getPostTime() {
        return PostTime;
    }

    public String getSummary() {
        return Summary;
    }

    public String getCreateUserID() {
        return CreateUserID;
    }

    public String getID() {
        return ID;
    }

    public String getCode() {
        return Code;
    }

    public int getAuthorizedVersionID() {
        return AuthorizedVersionID;
    }

    public String getName() {
        return Name;
    }

    public int getGroupType() {
        return GroupType;
    }

    public void setGroupType(int groupType) {
        GroupType = groupType;
    }
}
