/*
 * Holds one publication record that Gson fills from JSON, using the key named in each field's
 * annotation rather than the field name. AcademicModel's distribution object uses this same shape
 * for both its periodical list and its paper list. The accessors only read and write fields, with
 * no checks.
 */
package net.drarorel.okms_hz.mine.personalpage.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Serializable with no declared serialVersionUID, so the JVM derives one from the class shape.
 * Adding, removing or retyping a field changes it, and instances serialized before the change will
 * not read back.
 */
public class AcademicDistributionModel implements Serializable {
    /**
     * An absent JSON key leaves these int counts at 0, so a missing count looks the same as a real
     * zero.
     */
    @SerializedName("citedTimes")
    private int citedTimes;
    @SerializedName("creator")
    private String creator;
    @SerializedName("creatorCompany")
    private String creatorCompany;
    @SerializedName("downloadedTimes")
    private int downloadedTimes;
    @SerializedName("periodicalName")
    private String periodicalName;
    /**
     * Kept as the raw JSON string with no date parsing, so any format the server sends passes
     * through unchanged.
     */
    @SerializedName("publishTime")
    private String publishTime;
    @SerializedName("title")
    private String title;

    public int getCitedTimes() {
        return citedTimes;
    }

    public void setCitedTimes(int citedTimes) {
        this.citedTimes = citedTimes;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getCreatorCompany() {
        return creatorCompany;
    }

    public void setCreatorCompany(String creatorCompany) {
        this.creatorCompany = creatorCompany;
    }

    public int getDownloadedTimes() {
        return downloadedTimes;
    }

    public void setDownloadedTimes(int downloadedTimes) {
        this.downloadedTimes = downloadedTimes;
    }

    public String getPeriodicalName() {
        return periodicalName;
    }

    public void setPeriodicalName(String periodicalName) {
        this.periodicalName = periodicalName;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getTitle() { return title; }

    public void setTitle(String title) { this.title = title; }
}
