package net.drarorel.okms_hz.team.instrument.model;

/**
 * One person who has booked an instrument of the team.
 */
public class instrumentApplyUserBean {

    private String userId;
    private String realName;

    public String getUserId() {
        return userId;
    }

    public String getRealName() {
        return realName;
    }
}
