package net.drarorel.okms_hz.team.team.studenttraining.bean;

import java.io.Serializable;

/**
 * A person named in the training answers: a plan's leader and members, a result's owner, an
 * advice's mentor, a material's uploader.
 */
public class TrainMemberBean implements Serializable {

    private String userId;
    private String realName;
    private String userName;
    private String logo;
    private String orgId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

}
