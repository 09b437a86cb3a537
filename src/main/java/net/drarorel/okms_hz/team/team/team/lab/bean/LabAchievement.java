/*
 * Describes one lab achievement entry. It holds bibliographic details such as title, periodical
 * name, stage and page, year, publish time, keywords and summary, along with file and conversion
 * identifiers, ownership and deletion state. Each field has a plain getter and setter and nothing
 * else, so values are only stored and returned. The class implements neither Serializable nor
 * Parcelable, so instances cannot be put into an Intent or Bundle as they are. Unset int fields
 * read as 0 and unset boolean fields as false, and callers cannot tell these apart from values
 * that were set explicitly.
 */
package net.drarorel.okms_hz.team.team.team.lab.bean;

/**
 * 描述： 实验室成果
 */
public class LabAchievement  {

    /**
     * Deletion is a boolean here, while deleteTime holds the time as text. The two are set
     * independently, and nothing in the class keeps them consistent.
     */
    private boolean deleteStatus;
    private String title;
    private String postTime;
    private String dbCode;
    private String tableName;
    /**
     * type, language, operateType and thesisLevel are bare int codes; no constants or checks in
     * this class limit their range.
     */
    private int type;
    private String readUrl;
    /**
     * convertTaskId is a primitive int and reads as 0 when no conversion task id was set.
     */
    private int convertTaskId;
    private int language;
    private int operateType;
    private String periodicalType;
    private String creatorCompany;
    private String userName;
    private String fileCode;
    /**
     * year and the post, publish and delete times are Strings, so no date format is enforced and
     * any comparison on them is textual.
     */
    private String year;
    private String periodicalPage;
    private String id;
    /**
     * Exposed through the is-prefixed accessor isHasAuthority, just as deleteStatus is exposed
     * through isDeleteStatus.
     */
    private boolean hasAuthority;
    /**
     * isRevocation is an int, not a boolean, despite its prefix; its accessors sit at the end of
     * the class.
     */
    private int isRevocation;
    private String periodicalStage;
    private String deleteTime;
    private String degreeAuthorizationDepartment;
    private String periodicalName;
    /**
     * thesisLevel, like the other int fields, defaults to 0 when no value has been set.
     */
    private int thesisLevel;
    private String format;
    private String keyWord;
    private String sourceId;
    private String summary;
    private String userId;
    private String teacher;
    private String publishTime;
    /**
     * filePrimaryKey and fileCode are separate String fields, each set on its own; nothing here
     * derives one from the other.
     */
    private String filePrimaryKey;
    private String creator;


    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setCreatorCompany(String creatorCompany) {
        this.creatorCompany = creatorCompany;
    }

    public void setFilePrimaryKey(String filePrimaryKey) {
        this.filePrimaryKey = filePrimaryKey;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public void setPeriodicalName(String periodicalName) {
        this.periodicalName = periodicalName;
    }

    public void setLanguage(int language) {
        this.language = language;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setPeriodicalPage(String periodicalPage) {
        this.periodicalPage = periodicalPage;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public void setPostTime(String postTime) {
        this.postTime = postTime;
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }

    public void setDeleteStatus(boolean deleteStatus) {
        this.deleteStatus = deleteStatus;
    }

    public void setPeriodicalType(String periodicalType) {
        this.periodicalType = periodicalType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPeriodicalStage(String periodicalStage) {
        this.periodicalStage = periodicalStage;
    }

    public void setReadUrl(String readUrl) {
        this.readUrl = readUrl;
    }

    public void setConvertTaskId(int convertTaskId) {
        this.convertTaskId = convertTaskId;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public void setDbCode(String dbCode) {
        this.dbCode = dbCode;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setOperateType(int operateType) {
        this.operateType = operateType;
    }

    public void setFileCode(String fileCode) {
        this.fileCode = fileCode;
    }

    public void setDegreeAuthorizationDepartment(String degreeAuthorizationDepartment) {
        this.degreeAuthorizationDepartment = degreeAuthorizationDepartment;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public void setThesisLevel(int thesisLevel) {
        this.thesisLevel = thesisLevel;
    }

    public void setDeleteTime(String deleteTime) {
        this.deleteTime = deleteTime;
    }

    public void setHasAuthority(boolean hasAuthority) {
        this.hasAuthority = hasAuthority;
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getCreatorCompany() {
        return creatorCompany;
    }

    public String getFilePrimaryKey() {
        return filePrimaryKey;
    }

    public String getYear() {
        return year;
    }

    public String getPeriodicalName() {
        return periodicalName;
    }

    public int getLanguage() {
        return language;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getPeriodicalPage() {
        return periodicalPage;
    }

    public String getTableName() {
        return tableName;
    }

    public String getPostTime() {
        return postTime;
    }

    public String getTeacher() {
        return teacher;
    }

    public boolean isDeleteStatus() {
        return deleteStatus;
    }

    public String getPeriodicalType() {
        return periodicalType;
    }

    public String getId() {
        return id;
    }

    public String getPeriodicalStage() {
        return periodicalStage;
    }

    public String getReadUrl() {
        return readUrl;
    }

    public int getConvertTaskId() {
        return convertTaskId;
    }

    public String getSummary() {
        return summary;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public String getCreator() {
        return creator;
    }

    public String getDbCode() {
        return dbCode;
    }

    public String getFormat() {
        return format;
    }

    public int getOperateType() {
        return operateType;
    }

    public String getFileCode() {
        return fileCode;
    }

    public String getDegreeAuthorizationDepartment() {
        return degreeAuthorizationDepartment;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserId() {
        return userId;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public int getThesisLevel() {
        return thesisLevel;
    }

    public String getDeleteTime() {
        return deleteTime;
    }

    public boolean isHasAuthority() {
        return hasAuthority;
    }

    /**
     * This accessor pair uses plain get and set naming, so the field is read through
     * getIsRevocation rather than an is-prefixed boolean getter.
     */
    public int getIsRevocation() {
        return isRevocation;
    }

    public void setIsRevocation(int isRevocation) {
        this.isRevocation = isRevocation;
    }
}
