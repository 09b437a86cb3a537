/*
 * Holds one attached resource's metadata: descriptive text, source and database identifiers, stage
 * and task placement with sort integers, several view and download links, a creator and a label
 * list. It implements Serializable, so Java serialization writes every non-transient field. There
 * is no logic beyond getters and setters. Some flags are Strings (collected, exists), while
 * canManage is a boolean. operateType and operationType are separate fields of different types.
 */
package net.drarorel.okms_hz.team.team.task.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape. Adding, removing
 * or retyping a field changes it, and previously serialized instances then fail to deserialize.
 * Serializing also walks creator and labelList, so whatever they hold must itself be serializable
 * for writeObject to succeed.
 */
public class TaskKnowledgeBean implements Serializable {

    /**
     * A boxed Integer, so it is null until set. operationType below is a primitive int that
     * defaults to 0, and the two are not linked.
     */
    private Integer operateType;
    private String title;//题名
    private String keyword;//关键词
    private String author;//作者
    private String source;//来源
    private String summary;//摘要
    /**
     * A String rather than a boolean. Its meaning depends on the exact text stored, and nothing
     * here normalizes it.
     */
    private String collected;
    private String id;
    private String sourceUrl;
    private ProjectMemberBean creator;
    private String postTime;
    private String stageName;
    /**
     * With taskSort, these are plain ints that default to 0. Nothing here sorts by them or checks
     * for duplicates.
     */
    private int stageSort;
    private String taskName;
    private int taskSort;
    private String fileCode;
    private int sourceType;
    /**
     * Field name used as it stands. Its getter and setter carry the same spelling, so renaming
     * requires changing both accessors.
     */
    private String dbPrexfix;
    private String dbCode;//数据库标识
    private String format;//格式
    private String filePrimaryKey;
    private String dbShowName;//数据库名称
    private int operationType;
    private String resourceId;
    private int resourceType;
    private String projectId;
    private String convertTaskId;
    private String stageId;
    /**
     * Also kept as a String. No conversion to true or false happens in this class.
     */
    private String exists;
    /**
     * readUrl, mobileDownloadUrl, mobileReadUrl, resourceUrl, sourceUrl and downloadUrl are
     * independent fields. No fallback chooses one when another is null.
     */
    private String readUrl;
    private String mobileDownloadUrl;
    private String mobileReadUrl;
    private String resourceName;
    private String resourceUrl;
    private String tableName;
    private String userId;

    private boolean canManage;
    /**
     * The wildcard element type means readers get only Object, and must cast to the type the list
     * was filled with.
     */
    private List<?> labelList;
    private String teamId;
    private String publishTime;
    private String downloadUrl;

    public void setStageSort(int stageSort) {
        this.stageSort = stageSort;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public void setFilePrimaryKey(String filePrimaryKey) {
        this.filePrimaryKey = filePrimaryKey;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }


    public void setCollected(String collected) {
        this.collected = collected;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDbShowName(String dbShowName) {
        this.dbShowName = dbShowName;
    }

    public void setTaskSort(int taskSort) {
        this.taskSort = taskSort;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public void setDbPrexfix(String dbPrexfix) {
        this.dbPrexfix = dbPrexfix;
    }

    public void setPostTime(String postTime) {
        this.postTime = postTime;
    }

    public void setStageName(String stageName) {
        this.stageName = stageName;
    }

    public void setResourceUrl(String resourceUrl) {
        this.resourceUrl = resourceUrl;
    }

    public void setMobileDownloadUrl(String mobileDownloadUrl) {
        this.mobileDownloadUrl = mobileDownloadUrl;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setReadUrl(String readUrl) {
        this.readUrl = readUrl;
    }

    public void setConvertTaskId(String convertTaskId) {
        this.convertTaskId = convertTaskId;
    }

    public void setStageId(String stageId) {
        this.stageId = stageId;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    /**
     * Stores a ProjectMemberBean reference as given. That type implements Parcelable, not
     * Serializable.
     */
    public void setCreator(ProjectMemberBean creator) {
        this.creator = creator;
    }

    public void setDbCode(String dbCode) {
        this.dbCode = dbCode;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setFileCode(String fileCode) {
        this.fileCode = fileCode;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setCanManage(boolean canManage) {
        this.canManage = canManage;
    }

    public void setLabelList(List<?> labelList) {
        this.labelList = labelList;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public void setMobileReadUrl(String mobileReadUrl) {
        this.mobileReadUrl = mobileReadUrl;
    }

    public void setExists(String exists) {
        this.exists = exists;
    }

    public void setOperationType(int operationType) {
        this.operationType = operationType;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public void setResourceType(int resourceType) {
        this.resourceType = resourceType;
    }

    public int getStageSort() {
        return stageSort;
    }

    public String getResourceId() {
        return resourceId;
    }

    public String getFilePrimaryKey() {
        return filePrimaryKey;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getCollected() {
        return collected;
    }

    public String getSource() {
        return source;
    }

    /**
     * title, keyword, author, source and summary are returned exactly as set, with no trimming or
     * defaulting.
     */
    public String getTitle() {
        return title;
    }

    public String getDbShowName() {
        return dbShowName;
    }

    public int getTaskSort() {
        return taskSort;
    }

    public String getTableName() {
        return tableName;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public String getDbPrexfix() {
        return dbPrexfix;
    }

    public String getPostTime() {
        return postTime;
    }

    public String getStageName() {
        return stageName;
    }

    public String getResourceUrl() {
        return resourceUrl;
    }

    public String getMobileDownloadUrl() {
        return mobileDownloadUrl;
    }

    public String getId() {
        return id;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getReadUrl() {
        return readUrl;
    }

    public String getConvertTaskId() {
        return convertTaskId;
    }

    public String getStageId() {
        return stageId;
    }

    public String getSummary() {
        return summary;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public ProjectMemberBean getCreator() {
        return creator;
    }

    public String getDbCode() {
        return dbCode;
    }

    public String getAuthor() {
        return author;
    }

    public String getFormat() {
        return format;
    }

    public String getFileCode() {
        return fileCode;
    }

    public String getResourceName() {
        return resourceName;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isCanManage() {
        return canManage;
    }

    public List<?> getLabelList() {
        return labelList;
    }

    public int getSourceType() {
        return sourceType;
    }

    public String getTeamId() {
        return teamId;
    }

    public String getMobileReadUrl() {
        return mobileReadUrl;
    }

    public String getExists() {
        return exists;
    }

    public int getOperationType() {
        return operationType;
    }

    public String getTaskName() {
        return taskName;
    }

    public String getProjectId() {
        return projectId;
    }

    public int getResourceType() {
        return resourceType;
    }

    /**
     * May return null. Assigning the result straight to an int unboxes it and throws
     * NullPointerException when it was never set.
     */
    public Integer getOperateType() {
        return operateType;
    }

    /**
     * Accepts null, which clears the value back to the unset state.
     */
    public void setOperateType(Integer operateType) {
        this.operateType = operateType;
    }
}
