package net.drarorel.okms_hz.find.team.detail.bean;

/**
 * One follower of a team. publishStatus 0 means the follower's home page is not published.
 */
public class TeamFanBean {

    private String logo;
    private String realName;
    private int publishStatus;
    private String userId;

    public String getLogo() {
        return logo;
    }

    public String getRealName() {
        return realName;
    }

    public int getPublishStatus() {
        return publishStatus;
    }

    public String getUserId() {
        return userId;
    }
}
