/*
 * Holds one comment as mutable fields with paired getters and setters and no logic between them.
 * The author is identified by userId, userRealName and userLogo, and a separate toUserId is kept
 * alongside them. postTime stays an unparsed string. knowledgeList attaches TaskKnowledgeBean
 * entries and is null until it is set.
 */
package net.drarorel.okms_hz.team.team.task.bean;

import java.util.ArrayList;

public class TaskCommentBean {
    /**
     * A plain boolean, so it reads as false until set. Any permission decision based on it happens
     * outside this class.
     */
    private boolean canManage;
    private String postTime;
    private String userRealName;
    private String taskName;
    private String id;
    private String userLogo;
    /**
     * Typed as a concrete ArrayList of TaskKnowledgeBean. The setter keeps the caller's instance,
     * so changes to that list after the call show up here.
     */
    private ArrayList<TaskKnowledgeBean> knowledgeList;
    private String projectId;
    /**
     * Stored independently of userId. Nothing here requires them to differ or either of them to be
     * non-null.
     */
    private String toUserId;
    private String userId;
    private String content;
    private String taskId;

    public void setCanManage(boolean canManage) {
        this.canManage = canManage;
    }

    public void setPostTime(String postTime) {
        this.postTime = postTime;
    }

    public void setUserRealName(String userRealName) {
        this.userRealName = userRealName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUserLogo(String userLogo) {
        this.userLogo = userLogo;
    }

    /**
     * Keeps the reference it is given, so passing null clears the list and getKnowledgeList then
     * returns null.
     */
    public void setKnowledgeList(ArrayList<TaskKnowledgeBean> knowledgeList) {
        this.knowledgeList = knowledgeList;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public boolean isCanManage() {
        return canManage;
    }

    public String getPostTime() {
        return postTime;
    }

    public String getUserRealName() {
        return userRealName;
    }

    public String getTaskName() {
        return taskName;
    }

    public String getId() {
        return id;
    }

    public String getUserLogo() {
        return userLogo;
    }

    /**
     * Returns the live list rather than a copy.
     */
    public ArrayList<TaskKnowledgeBean> getKnowledgeList() {
        return knowledgeList;
    }

    public String getProjectId() {
        return projectId;
    }

    public String getToUserId() {
        return toUserId;
    }

    public String getUserId() {
        return userId;
    }

    public String getContent() {
        return content;
    }

    public String getTaskId() {
        return taskId;
    }
}
