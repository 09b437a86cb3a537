/*
 * Carries a group id, a user id and a list of professor entries between JSON and Java objects.
 * Gson reads and writes each field under its @SerializedName key, so "groupId" fills groupID and
 * "userId" fills userID. The outer class and both nested beans implement Serializable, so the
 * whole object, professor list included, can go through Java serialization.
 */
package net.drarorel.okms_hz.team.info.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AddExpertBean implements Serializable {
    @SerializedName("groupId")
    private String groupID;
    @SerializedName("teamProfessors")
    private List<TeamProfessorsBean> teamProfessors;
    @SerializedName("userId")
    private String userID;

    public String getGroupID() {
        return groupID;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to it changes this bean.
     */
    public List<TeamProfessorsBean> getTeamProfessors() {
        return teamProfessors;
    }

    public void setTeamProfessors(List<TeamProfessorsBean> teamProfessors) {
        this.teamProfessors = teamProfessors;
    }

    public static class TeamProfessorsInnerBean implements Serializable {
        private String UserID;

        public String getUserID() {
            return UserID;
        }

        public void setUserID(String userID) {
            UserID = userID;
        }
    }

    public static class TeamProfessorsBean implements Serializable {
        @SerializedName("id")
        private String iD;
        @SerializedName("name")
        private String name;
        @SerializedName("researchFields")
        private String researchFields;
        @SerializedName("description")
        private String description;
        @SerializedName("avatarCode")
        private String avatarCode;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getResearchFields() {
            return researchFields;
        }

        public void setResearchFields(String researchFields) {
            this.researchFields = researchFields;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getAvatarCode() {
            return avatarCode;
        }

        public void setAvatarCode(String avatarCode) {
            this.avatarCode = avatarCode;
        }

        public String getID() {
            return iD;
        }

        public void setID(String iD) {
            this.iD = iD;
        }
    }
}
