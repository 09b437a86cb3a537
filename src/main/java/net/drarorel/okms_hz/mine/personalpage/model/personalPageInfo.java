/*
 * Serializable bean for a user's profile: every field is a String that its getter and setter pass
 * through unchanged, so any parsing, such as splitting the research areas, falls to the caller.
 */
package net.drarorel.okms_hz.mine.personalpage.model;

import java.io.Serializable;

/**
 * A user's home-page profile from /jpmc/userHome/getUserInfo (and the follow/fan lists).
 * researchArea holds the directions each followed by a bar, e.g. "A|B|".
 */
public class personalPageInfo implements Serializable {

    private String userId;
    /**
     * userName and realName are separate fields set independently; which one a screen shows is up
     * to the code reading them.
     */
    private String userName;
    private String realName;
    private String logo;
    private String summary;
    private String exMajor;
    private String unitName;
    /**
     * The bar is a regex metacharacter, so String.split needs "\\|"; splitting "A|B|" that way
     * yields "A" and "B", because split drops the trailing empty piece.
     */
    private String researchArea;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getExMajor() {
        return exMajor;
    }

    public void setExMajor(String exMajor) {
        this.exMajor = exMajor;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getResearchArea() {
        return researchArea;
    }

    public void setResearchArea(String researchArea) {
        this.researchArea = researchArea;
    }
}
