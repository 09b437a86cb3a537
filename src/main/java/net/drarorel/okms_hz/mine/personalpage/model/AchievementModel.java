/*
 * Data holder for one achievement: a flat set of String and int fields with plain accessors and no
 * checks. It uses default Java serialization, which works because every field is a String or an
 * int, so an instance can be put in an Intent or Bundle as is.
 */
package net.drarorel.okms_hz.mine.personalpage.model;

import java.io.Serializable;

/**
 * One academic achievement from /jpmc/userHome/searchAchievementLimit. language 0 is Chinese and 1 English;
 * periodicalType is the comma-terminated id list the upload form builds ("1,3,"); isRevocation 1 marks a withdrawn item.
 */
public class AchievementModel implements Serializable {

    /**
     * AddTeamLabAcievementBean has no id field, so this value has no same-named place in that
     * bean.
     */
    private String id;
    private String title;
    /**
     * creator and creatorCompany are single Strings; nothing here splits several names.
     */
    private String creator;
    private String creatorCompany;
    private String publishTime;
    private String periodicalName;
    private String periodicalStage;
    private String periodicalPage;
    /**
     * Kept as the raw string; splitting "1,3," with String.split(",") gives ["1", "3"], since
     * split drops trailing empty strings.
     */
    private String periodicalType;
    /**
     * An int, so an absent value reads 0, which the class note treats as Chinese.
     */
    private int language;
    private String keyWord;
    private String summary;
    private String fileCode;
    private String format;
    private String convertedType;
    /**
     * An int here but a String in the searched knowledge item, so values do not assign across
     * directly.
     */
    private int fileSourceType;
    /**
     * readUrl and convertedType are present here but not in AddTeamLabAcievementBean.
     */
    private String readUrl;
    private String dbCode;
    private String tableName;
    private String source;
    /**
     * Defaults to 0 when unset, which does not mark the item withdrawn.
     */
    private int isRevocation;
    /**
     * operateType also exists with the same int type in AddTeamLabAcievementBean.
     */
    private int operateType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getPeriodicalName() {
        return periodicalName;
    }

    public void setPeriodicalName(String periodicalName) {
        this.periodicalName = periodicalName;
    }

    public String getPeriodicalStage() {
        return periodicalStage;
    }

    public void setPeriodicalStage(String periodicalStage) {
        this.periodicalStage = periodicalStage;
    }

    public String getPeriodicalPage() {
        return periodicalPage;
    }

    public void setPeriodicalPage(String periodicalPage) {
        this.periodicalPage = periodicalPage;
    }

    public String getPeriodicalType() {
        return periodicalType;
    }

    public void setPeriodicalType(String periodicalType) {
        this.periodicalType = periodicalType;
    }

    public int getLanguage() {
        return language;
    }

    public void setLanguage(int language) {
        this.language = language;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getFileCode() {
        return fileCode;
    }

    public void setFileCode(String fileCode) {
        this.fileCode = fileCode;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getConvertedType() {
        return convertedType;
    }

    public void setConvertedType(String convertedType) {
        this.convertedType = convertedType;
    }

    public int getFileSourceType() {
        return fileSourceType;
    }

    public void setFileSourceType(int fileSourceType) {
        this.fileSourceType = fileSourceType;
    }

    public String getReadUrl() {
        return readUrl;
    }

    public void setReadUrl(String readUrl) {
        this.readUrl = readUrl;
    }

    public String getDbCode() {
        return dbCode;
    }

    public void setDbCode(String dbCode) {
        this.dbCode = dbCode;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getIsRevocation() {
        return isRevocation;
    }

    /**
     * Accepts any int; nothing limits it to 0 or 1.
     */
    public void setIsRevocation(int isRevocation) {
        this.isRevocation = isRevocation;
    }

    public int getOperateType() {
        return operateType;
    }

    /**
     * Like every setter here, it only stores the value; nothing validates it or notifies anyone.
     */
    public void setOperateType(int operateType) {
        this.operateType = operateType;
    }
}
