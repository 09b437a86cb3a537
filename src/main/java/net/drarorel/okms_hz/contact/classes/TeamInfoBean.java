package net.drarorel.okms_hz.contact.classes;

import com.google.gson.annotations.SerializedName;

/**
 * Info of one team: name, when and by whom it was created, and its leader.
 */
public class TeamInfoBean {

    @SerializedName("id")
    private String ID;
    @SerializedName("name")
    private String Name;
    @SerializedName("createTime")
    private String CreateTime;
    @SerializedName("createUserId")
    private String CreateUserID;
    @SerializedName("leader")
    private TeamMember Leader;

    public String getID() {
        return ID;
    }

    public String getName() {
        return Name;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public String getCreateUserID() {
        return CreateUserID;
    }

    public TeamMember getLeader() {
        return Leader;
    }
}
