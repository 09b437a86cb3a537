/*
 * Holds one project as shown on a team page: names and ids, several timestamps, status flags for
 * management, archiving, deletion and pinning, a member count and a list of ProjectLeaderBean
 * entries. Setters store each value unchanged and getters return it unchanged, so no flag is
 * derived from another and no timestamp is parsed.
 */
package net.drarorel.okms_hz.team.team.team.bean;

import java.io.Serializable;
import java.util.List;

public class TeamPageProjectBean implements Serializable {

    private boolean canManage;
    /**
     * archivesStatus and archivesTime, deleteStatus and deleteTime, and bTop and topTime are set
     * separately, so a true flag may come with a null time, or a time with a false flag.
     */
    private boolean archivesStatus;
    private String postTime;
    private String archivesTime;
    private String deleteTime;
    private String id;
    private boolean deleteStatus;
    private String name;
    private String description;
    private String userId;

    /**
     * endTime and completeTime are separate Strings; neither is checked against postTime.
     */
    private String endTime;
    /**
     * bTop is read and written through isBTop and setBTop; it is false until set.
     */
    private boolean bTop;
    private String topTime;
    /**
     * status is an int code that reads 0 until set; its values are not defined here.
     */
    private int status;

    private String completeTime;
    /**
     * memberCount is not tied to projectLeaders.size(); the two are set independently.
     */
    private int memberCount;
    private String sourceId;

    /**
     * Held by reference and returned as is, with no copy, and null until set. Java serialization
     * of this bean needs the List implementation to be serializable, and ProjectLeaderBean
     * elements are.
     */
    private List<ProjectLeaderBean> projectLeaders;

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public void setCompleteTime(String completeTime) {
        this.completeTime = completeTime;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setTopTime(String topTime) {
        this.topTime = topTime;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setCanManage(boolean canManage) {
        this.canManage = canManage;
    }

    public void setPostTime(String postTime) {
        this.postTime = postTime;
    }

    public void setArchivesTime(String archivesTime) {
        this.archivesTime = archivesTime;
    }

    public void setDeleteTime(String deleteTime) {
        this.deleteTime = deleteTime;
    }

    public void setDeleteStatus(boolean deleteStatus) {
        this.deleteStatus = deleteStatus;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProjectLeaders(List<ProjectLeaderBean> projectLeaders) {
        this.projectLeaders = projectLeaders;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setArchivesStatus(boolean archivesStatus) {
        this.archivesStatus = archivesStatus;
    }

    public void setBTop(boolean bTop) {
        this.bTop = bTop;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getSourceId() {
        return sourceId;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public String getCompleteTime() {
        return completeTime;
    }

    public String getDescription() {
        return description;
    }

    public String getTopTime() {
        return topTime;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isCanManage() {
        return canManage;
    }

    public String getPostTime() {
        return postTime;
    }

    public String getArchivesTime() {
        return archivesTime;
    }

    public String getDeleteTime() {
        return deleteTime;
    }

    public boolean isDeleteStatus() {
        return deleteStatus;
    }

    public String getName() {
        return name;
    }

    public List<ProjectLeaderBean> getProjectLeaders() {
        return projectLeaders;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getId() {
        return id;
    }

    public boolean isArchivesStatus() {
        return archivesStatus;
    }

    public boolean isBTop() {
        return bTop;
    }

    public int getStatus() {
        return status;
    }
}
