/*
 * Holds one project article record as a set of private fields with matching getters and setters,
 * plus a nested creator record. The shown adapter reads post time, title, format, id, mobile
 * download URL, the recall flag, and the creator's name and logo. Numeric fields default to 0,
 * booleans to false and references to null until a setter runs, so readers must expect null
 * strings and a null creator.
 */
package net.drarorel.okms_hz.team.team.project.bean;

import java.util.List;

/**
 * 项目的文章
 */

public class ProjectKnowledgeBean {

    private String keyword;
    private String sourceUrl;
    private String dbPrexfix;
    private String publishTime;
    private String postTime;
    private String collected;
    /**
     * Nested author record; may be null, and the adapter checks for that before reading the name
     * or logo.
     */
    private CreatorEntity creator;
    private String dbCode;

    private String downloadUrl;
    private String resourceUrl;

    private String author;
    private String readUrl;
    /**
     * File format string; the adapter passes it to FileIconUtils.selectFileIcon for the row icon
     * and to OpenFileUtil.open when the row is tapped.
     */
    private String format;
    /**
     * URL the adapter hands to OpenFileUtil.open when an article that is not recalled is tapped.
     */
    private String mobileDownloadUrl;
    private String id;
    private String fileCode;
    private String exists;
    private String filePrimaryKey;
    /**
     * This and the other int fields default to 0 when no value has been set.
     */
    private int sourceType;
    private String summary;
    private int resourceType;
    private int operationType;
    private String dbShowName;
    private int convertTaskId;
    private String tableName;
    private String resourceId;
    private String mobileReadUrl;
    private String title;
    private String teamId;
    /**
     * The element type is left open, so code reading the labels has to cast each element itself.
     */
    private List<?> labelList;
    /**
     * Defaults to false when never set.
     */
    private boolean canManage;
    private String userId;
    private String resourceName;

    /**
     * The task, stage and project fields link the article to its place in a project; the sort
     * fields are plain ints with 0 as default.
     */
    private String source;
    private String taskName;
    private int taskSort;
    private String stageId;
    private String stageName;
    private int stageSort;
    private String projectId;
    /**
     * The adapter treats only 1 as recalled: it shows a label and blocks opening. Every other
     * value, including the default 0, is treated as readable.
     */
    private int isRevocation;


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

    public void setConvertTaskId(int convertTaskId) {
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
     * Accepts null; the adapter then shows an empty name and passes an empty logo to the image
     * loader.
     */
    public void setCreator(CreatorEntity creator) {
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

    public int getConvertTaskId() {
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

    /**
     * May return null when no creator was set, so callers need a null check, as the adapter does.
     */
    public CreatorEntity getCreator() {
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
     * Returns the raw flag; for example, 1 makes the adapter show the recall label and 0 hides it.
     */
    public int getIsRevocation() {
        return isRevocation;
    }

    /**
     * A new value on an item already on screen shows only after the adapter is notified and
     * rebinds the row.
     */
    public void setIsRevocation(int isRevocation) {
        this.isRevocation = isRevocation;
    }

    /**
     * Non-static inner class, so creating one needs an enclosing ProjectKnowledgeBean instance;
     * its fields start as null.
     */
    public class CreatorEntity {

        private String logo;
        private String realName;
        private String orgId;
        private String userId;
        private String userName;

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setOrgId(String orgId) {
            this.orgId = orgId;
        }

        /**
         * Shown as the row's user name; the adapter replaces a null value with an empty string.
         */
        public String getRealName() {
            return realName;
        }

        /**
         * The adapter URL-decodes this value before loading the avatar, so the value is treated as
         * URL-encoded text.
         */
        public String getLogo() {
            return logo;
        }

        public String getUserName() {
            return userName;
        }

        public String getUserId() {
            return userId;
        }

        public String getOrgId() {
            return orgId;
        }
    }
}
