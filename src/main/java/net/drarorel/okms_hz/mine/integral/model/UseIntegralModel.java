/*
 * Getter/setter holder for one deduction entry. Each value is stored as given, and the ints
 * default to 0.
 */
package net.drarorel.okms_hz.mine.integral.model;

/**
 * One spending record from /charge/api/charge/GetDeductionRecord.
 */
public class UseIntegralModel {

    private String userName;
    private String literatureName;
    private int number;
    /**
     * Kept as an unparsed String.
     */
    private String postTime;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getLiteratureName() {
        return literatureName;
    }

    public void setLiteratureName(String literatureName) {
        this.literatureName = literatureName;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getPostTime() {
        return postTime;
    }

    public void setPostTime(String postTime) {
        this.postTime = postTime;
    }
}
