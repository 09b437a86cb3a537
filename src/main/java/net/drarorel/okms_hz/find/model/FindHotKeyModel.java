/*
 * Holds one hot search keyword record: the word, calendar parts, a date string, a total count, an
 * organization id and an update time, all read and written through plain accessors. No constructor
 * or check ties the fields together, so Year, Month, Day and Date can disagree if they are set
 * separately.
 */
package net.drarorel.okms_hz.find.model;

public class FindHotKeyModel {
    private String keyWords;
    private int id;
    private int Year;
    private int Month;
    private int Day;
    private String Date;
    private int TotalCount;
    /**
     * Typed as Object, so getOrgId returns whatever was stored with no conversion, and callers
     * must cast it themselves.
     */
    private Object OrgId;
    private String lastUpdateTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Object getOrgId() {
        return OrgId;
    }

    public void setOrgId(Object orgId) {
        OrgId = orgId;
    }

    /**
     * The Word accessors read and write the keyWords field, and the PostTime accessors further
     * down do the same for lastUpdateTime.
     */
    public String getWord() {
        return keyWords;
    }

    public void setWord(String word) {
        this.keyWords = word;
    }

    public int getYear() {
        return Year;
    }

    public void setYear(int year) {
        Year = year;
    }

    public int getMonth() {
        return Month;
    }

    public void setMonth(int month) {
        Month = month;
    }

    public int getDay() {
        return Day;
    }

    public void setDay(int day) {
        Day = day;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public int getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(int totalCount) {
        TotalCount = totalCount;
    }

    public String getPostTime() {
        return lastUpdateTime;
    }

    public void setPostTime(String postTime) {
        this.lastUpdateTime = postTime;
    }

}
