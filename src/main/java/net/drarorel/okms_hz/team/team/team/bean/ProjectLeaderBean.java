/*
 * Holds one project member entry: the project and group it belongs to, the user's id, real name
 * and logo, a member type code and a canLeader flag; TeamPageProjectBean keeps a list of these in
 * projectLeaders.
 */
package net.drarorel.okms_hz.team.team.team.bean;

import java.io.Serializable;

/**
 * Implements Serializable so that a TeamPageProjectBean holding a list of these can itself be
 * serialized.
 */
public class ProjectLeaderBean implements Serializable {

    private String projectId;
    private String userId;
    private String userRealName;
    private String userLogo;
    /**
     * canLeader is false and memberType is 0 until set; the meaning of memberType values is not
     * defined here.
     */
    private boolean canLeader;
    private int memberType;
    private String groupId;
    private String projectName;

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserRealName(String userRealName) {
        this.userRealName = userRealName;
    }

    public void setUserLogo(String userLogo) {
        this.userLogo = userLogo;
    }

    public void setCanLeader(boolean canLeader) {
        this.canLeader = canLeader;
    }

    public void setMemberType(int memberType) {
        this.memberType = memberType;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getProjectId() {
        return projectId;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserRealName() {
        return userRealName;
    }

    public String getUserLogo() {
        return userLogo;
    }

    public boolean isCanLeader() {
        return canLeader;
    }

    public int getMemberType() {
        return memberType;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getProjectName() {
        return projectName;
    }
}
