/*
 * Holds one expert entry from the discovery list response, with plain getters and setters and no
 * logic. LearnedAdapter reads the major, logo, follow status, real name, unit name and user id;
 * the remaining fields are carried but not read in this package.
 */
package net.drarorel.okms_hz.find.learned;

/**
 * 描述：列表达人
 */
public class LearnedModel {

    private String exMajor;
    private String exMajorId;
    private String logo;
    /**
     * LearnedAdapter treats 1 as followed and every other value, including the default 0, as not
     * followed.
     */
    private int publishStatus;
    /**
     * A null or empty value hides the name line in the list row.
     */
    private String realName;
    private String researchArea;
    private String summary;
    private String unitName;
    /**
     * Passed to PersonalMainPageActivity when the row is tapped.
     */
    private String userId;
    private String userName;

    public String getExMajor() {
        return exMajor;
    }

    public void setExMajor(String exMajor) {
        this.exMajor = exMajor;
    }

    public String getExMajorId() {
        return exMajorId;
    }

    public void setExMajorId(String exMajorId) {
        this.exMajorId = exMajorId;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public int getPublishStatus() {
        return publishStatus;
    }

    public void setPublishStatus(int publishStatus) {
        this.publishStatus = publishStatus;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getResearchArea() {
        return researchArea;
    }

    public void setResearchArea(String researchArea) {
        this.researchArea = researchArea;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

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
}
