/*
 * Holds one task as returned by the task list request and offers only getters and setters. The
 * activity and adapters use id to skip repeated tasks, teamId to filter and group by team, and
 * status to pick the badge color. Name, end time, ids, project name, description and canManage are
 * used to open the task detail.
 */
package net.drarorel.okms_hz.mine.mytask;

/**
 * 我的任务
 */
public class MyTaskBean {

    private String mine;
    private String description;
    private int sort;
    private String userId;
    /**
     * Passed on to TaskDetailActivity when the task is opened.
     */
    private boolean canManage;
    private String canView;
    private String postTime;
    private String stageName;
    private boolean deleteStatus;
    /**
     * Must match a key in the adapter's team map, or handleData drops the task.
     */
    private String teamId;
    private String name;
    private String endTime;
    /**
     * Key for skipping a task that is returned again on a later page.
     */
    private String id;
    private String projectName;
    private String projectId;
    private String stageId;
    /**
     * 0 and 1 get blue and red badges; every other value is drawn gray.
     */
    private int status;

    public void setMine(String mine) {
        this.mine = mine;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setCanManage(boolean canManage) {
        this.canManage = canManage;
    }

    public void setCanView(String canView) {
        this.canView = canView;
    }

    public void setPostTime(String postTime) {
        this.postTime = postTime;
    }

    public void setStageName(String stageName) {
        this.stageName = stageName;
    }

    public void setDeleteStatus(boolean deleteStatus) {
        this.deleteStatus = deleteStatus;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public void setStageId(String stageId) {
        this.stageId = stageId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMine() {
        return mine;
    }

    public String getDescription() {
        return description;
    }

    public int getSort() {
        return sort;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isCanManage() {
        return canManage;
    }

    public String getCanView() {
        return canView;
    }

    public String getPostTime() {
        return postTime;
    }

    public String getStageName() {
        return stageName;
    }

    public boolean isDeleteStatus() {
        return deleteStatus;
    }

    public String getTeamId() {
        return teamId;
    }

    public String getName() {
        return name;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getId() {
        return id;
    }

    public String getProjectName() {
        return projectName;
    }

    public String getProjectId() {
        return projectId;
    }

    public String getStageId() {
        return stageId;
    }

    public int getStatus() {
        return status;
    }
}
