/*
 * Plain mutable holder with no logic: each field has a matching getter and setter, and nothing is
 * checked or converted on the way in or out. Its fields overlap those of AchievementModel and the
 * searched knowledge items, but with some names and types of its own, so values copied from either
 * may need renaming or converting by the caller. A new instance starts with the three int fields
 * at 0 and every String at null.
 */
package net.drarorel.okms_hz.mine.personalpage.achievements;

/**
 * One achievement sent to /lab/achievement/addAchievement as a JSON array element.
 */
public class AddTeamLabAcievementBean {

    /**
     * operateType, type and language are ints, so leaving them unset still yields 0 rather than an
     * absent value; set them explicitly when 0 is not meant.
     */
    private int operateType;
    private int type;
    private String title;
    private String creator;
    private String creatorCompany;
    /**
     * Same int type as AchievementModel.language, whereas the searched knowledge item has an int
     * field named lang instead.
     */
    private int language;
    private String keyWord;
    private String summary;
    /**
     * periodicalName, periodicalStage and periodicalPage share their names and String type with
     * AchievementModel, so values from that model copy across directly.
     */
    private String periodicalName;
    /**
     * A String here as in AchievementModel, so a comma-terminated id list such as "1,3," passes
     * through unchanged.
     */
    private String periodicalType;
    private String periodicalStage;
    private String periodicalPage;
    private String publishTime;
    private String postTime;
    /**
     * thesisLevel is a String here but an int in the searched item's ListBean, so a value from
     * there must be turned into text, e.g. 2 becomes "2".
     */
    private String thesisLevel;
    private String degreeAuthorizationDepartment;
    /**
     * teacher and degreeAuthorizationDepartment have no same-named field in the other models; the
     * searched item carries tutor and degreeGrantedInstitution.
     */
    private String teacher;
    /**
     * year stays text, as in the searched item, so no number parsing is involved.
     */
    private String year;
    private String convertTaskId;
    private String sourceId;
    private String fileCode;
    private String format;
    /**
     * tableName, dbCode and source appear with the same names and String type in AchievementModel
     * and the searched item, so they copy across directly.
     */
    private String tableName;
    private String dbCode;
    private String source;
    private String publisher;
    /**
     * conferenceVenue is the last field; like the others it is private, so a new field needs its
     * own getter and setter below to be read or written from outside.
     */
    private String conferenceVenue;

    public int getOperateType() {
        return operateType;
    }

    public void setOperateType(int operateType) {
        this.operateType = operateType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    public String getPeriodicalName() {
        return periodicalName;
    }

    public void setPeriodicalName(String periodicalName) {
        this.periodicalName = periodicalName;
    }

    public String getPeriodicalType() {
        return periodicalType;
    }

    public void setPeriodicalType(String periodicalType) {
        this.periodicalType = periodicalType;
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

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getPostTime() {
        return postTime;
    }

    public void setPostTime(String postTime) {
        this.postTime = postTime;
    }

    public String getThesisLevel() {
        return thesisLevel;
    }

    public void setThesisLevel(String thesisLevel) {
        this.thesisLevel = thesisLevel;
    }

    public String getDegreeAuthorizationDepartment() {
        return degreeAuthorizationDepartment;
    }

    public void setDegreeAuthorizationDepartment(String degreeAuthorizationDepartment) {
        this.degreeAuthorizationDepartment = degreeAuthorizationDepartment;
    }

    public String getTeacher() {
        return teacher;
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getConvertTaskId() {
        return convertTaskId;
    }

    public void setConvertTaskId(String convertTaskId) {
        this.convertTaskId = convertTaskId;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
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

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getDbCode() {
        return dbCode;
    }

    public void setDbCode(String dbCode) {
        this.dbCode = dbCode;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getPublisher() {
        return publisher;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public String getConferenceVenue() {
        return conferenceVenue;
    }

    public void setConferenceVenue(String conferenceVenue) {
        this.conferenceVenue = conferenceVenue;
    }
}
