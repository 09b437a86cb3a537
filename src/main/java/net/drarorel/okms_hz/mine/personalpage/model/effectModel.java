/*
 * Groups overall figures exactly as Gson reads them from JSON. The counts, totals and the average
 * are floats, while hIndex alone is an int. Nothing here derives one value from another.
 * averageCitedTimes is taken as sent rather than computed from totalCitedTimes divided by
 * achievementCount, so the three match only if the server's figures do.
 */
package net.drarorel.okms_hz.mine.personalpage.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class effectModel implements Serializable {

    /**
     * The counts are floats, so an integer JSON value such as 42 reads back as 42.0f. A float
     * holds whole numbers exactly only up to 2^24 (16,777,216); larger counts lose precision.
     */
    @SerializedName("achievementCount")
    private float achievementCount;
    @SerializedName("averageCitedTimes")
    private float averageCitedTimes;
    /**
     * Unlike the float fields, hIndex is an int, so a fractional JSON value here fails
     * deserialization. An absent key leaves 0.
     */
    @SerializedName("hIndex")
    private int hIndex;
    @SerializedName("highCitedAchievementCount")
    private float highCitedAchievementCount;
    @SerializedName("highDownloadAchievementCount")
    private float highDownloadAchievementCount;
    @SerializedName("totalCitedTimes")
    private float totalCitedTimes;
    @SerializedName("totalDownloadedTimes")
    private float totalDownloadedTimes;

    public float getAchievementCount() {
        return achievementCount;
    }

    public void setAchievementCount(float achievementCount) {
        this.achievementCount = achievementCount;
    }

    public float getAverageCitedTimes() {
        return averageCitedTimes;
    }

    public void setAverageCitedTimes(float averageCitedTimes) {
        this.averageCitedTimes = averageCitedTimes;
    }

    /**
     * The accessor names keep the lower-case h after get and set, so callers must use gethIndex
     * and sethIndex.
     */
    public int gethIndex() {
        return hIndex;
    }

    public void sethIndex(int hIndex) {
        this.hIndex = hIndex;
    }

    public float getHighCitedAchievementCount() {
        return highCitedAchievementCount;
    }

    public void setHighCitedAchievementCount(float highCitedAchievementCount) {
        this.highCitedAchievementCount = highCitedAchievementCount;
    }

    public float getHighDownloadAchievementCount() {
        return highDownloadAchievementCount;
    }

    public void setHighDownloadAchievementCount(float highDownloadAchievementCount) {
        this.highDownloadAchievementCount = highDownloadAchievementCount;
    }

    public float getTotalCitedTimes() {
        return totalCitedTimes;
    }

    public void setTotalCitedTimes(float totalCitedTimes) {
        this.totalCitedTimes = totalCitedTimes;
    }

    public float getTotalDownloadedTimes() {
        return totalDownloadedTimes;
    }

    public void setTotalDownloadedTimes(float totalDownloadedTimes) {
        this.totalDownloadedTimes = totalDownloadedTimes;
    }
}
