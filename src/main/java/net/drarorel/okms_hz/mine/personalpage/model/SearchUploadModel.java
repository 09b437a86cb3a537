/*
 * Flat record of one document entry whose many optional fields Gson fills from the JSON keys named
 * in each annotation. Nothing ties a field to any particular kind of entry, so one instance may
 * carry any mix of them. Keys absent from the JSON leave strings null and ints 0. The accessors
 * are plain pass-throughs with no validation, so dates, codes and years stay exactly as the server
 * wrote them.
 */
package net.drarorel.okms_hz.mine.personalpage.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Serializable without a declared serialVersionUID, so the JVM derives one from the fields.
 * Changing any field breaks reading back instances serialized before the change.
 */
public class SearchUploadModel implements Serializable {

    @SerializedName("conferenceVenue")
    private String conferenceVenue;
    @SerializedName("creator")
    private String creator;
    @SerializedName("creatorCompany")
    private String creatorCompany;
    /**
     * dbCode, fileCode and tableName are strings copied verbatim from JSON. No format or length is
     * checked here.
     */
    @SerializedName("dbCode")
    private String dbCode;
    @SerializedName("degreeAuthorizationDepartment")
    private String degreeAuthorizationDepartment;
    @SerializedName("fileCode")
    private String fileCode;
    @SerializedName("format")
    private String format;
    @SerializedName("keyWord")
    private String keyWord;
    /**
     * language is an int code whose values are not defined in this class. An absent key gives 0,
     * which cannot be told apart from a 0 the server sent.
     */
    @SerializedName("language")
    private int language;
    /**
     * Same rule as language: operateType is an unchecked int that defaults to 0 when its key is
     * missing.
     */
    @SerializedName("operateType")
    private int operateType;
    /**
     * The periodical fields, page and stage included, are all strings. A page range or issue label
     * therefore stays text rather than being read as a number.
     */
    @SerializedName("periodicalName")
    private String periodicalName;
    @SerializedName("periodicalPage")
    private String periodicalPage;
    @SerializedName("periodicalStage")
    private String periodicalStage;
    @SerializedName("periodicalType")
    private String periodicalType;
    /**
     * postTime and publishTime are separate unparsed strings. To order or compare them, a caller
     * must parse both first.
     */
    @SerializedName("postTime")
    private String postTime;
    @SerializedName("publishTime")
    private String publishTime;
    @SerializedName("publisher")
    private String publisher;
    @SerializedName("source")
    private String source;
    @SerializedName("summary")
    private String summary;
    @SerializedName("tableName")
    private String tableName;
    @SerializedName("teacher")
    private String teacher;
    /**
     * thesisLevel follows the same int-code rule: it is unchecked and is 0 when absent.
     */
    @SerializedName("thesisLevel")
    private int thesisLevel;
    @SerializedName("title")
    private String title;
    /**
     * type is a raw int. Gson rejects a fractional JSON value here, such as 1.5, with a
     * JsonSyntaxException instead of truncating it to 1.
     */
    @SerializedName("type")
    private int type;
    /**
     * year is a string rather than an int, so leading zeros or non-numeric text survive unchanged.
     */
    @SerializedName("year")
    private String year;

    public String getConferenceVenue() {
        return conferenceVenue;
    }

    public void setConferenceVenue(String conferenceVenue) {
        this.conferenceVenue = conferenceVenue;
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

    public String getDbCode() {
        return dbCode;
    }

    public void setDbCode(String dbCode) {
        this.dbCode = dbCode;
    }

    public String getDegreeAuthorizationDepartment() {
        return degreeAuthorizationDepartment;
    }

    public void setDegreeAuthorizationDepartment(String degreeAuthorizationDepartment) {
        this.degreeAuthorizationDepartment = degreeAuthorizationDepartment;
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

    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public int getLanguage() {
        return language;
    }

    public void setLanguage(int language) {
        this.language = language;
    }

    public int getOperateType() {
        return operateType;
    }

    public void setOperateType(int operateType) {
        this.operateType = operateType;
    }

    public String getPeriodicalName() {
        return periodicalName;
    }

    public void setPeriodicalName(String periodicalName) {
        this.periodicalName = periodicalName;
    }

    public String getPeriodicalPage() {
        return periodicalPage;
    }

    public void setPeriodicalPage(String periodicalPage) {
        this.periodicalPage = periodicalPage;
    }

    public String getPeriodicalStage() {
        return periodicalStage;
    }

    public void setPeriodicalStage(String periodicalStage) {
        this.periodicalStage = periodicalStage;
    }

    public String getPeriodicalType() {
        return periodicalType;
    }

    public void setPeriodicalType(String periodicalType) {
        this.periodicalType = periodicalType;
    }

    public String getPostTime() {
        return postTime;
    }

    public void setPostTime(String postTime) {
        this.postTime = postTime;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getPublisher() {
        return publisher;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getTeacher() {
        return teacher;
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }

    public int getThesisLevel() {
        return thesisLevel;
    }

    public void setThesisLevel(int thesisLevel) {
        this.thesisLevel = thesisLevel;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
