/*
 * Collects the values for creating one item: identifiers (sourceId, creationId, teamId, projectId,
 * userId), content, links, permission flags, a chargeMan and a list of members. Every field has a
 * plain getter and setter with no checks. chargeMan, members and memberIds are set independently,
 * so nothing keeps them consistent with one another.
 */
package net.drarorel.okms_hz.team.team.task.bean;

import java.util.List;

public class TaskCreationBean {
    private String sourceId;
    private String fileCode;
    /**
     * An int with no accepted range enforced. It reads as 0 until set.
     */
    private int creationDocType;
    private String remark;
    private String userId;
    private String content;
    /**
     * url and mobileUrl are separate fields. Setting one leaves the other unchanged, and neither
     * falls back to the other.
     */
    private String url;
    private boolean canManage;
    /**
     * A single ProjectMemberBean, stored separately from the members list. Whether it also appears
     * in that list is not enforced.
     */
    private ProjectMemberBean chargeMan;
    /**
     * Declared as List rather than ArrayList, so any List implementation can be set. The reference
     * is kept as given.
     */
    private List<ProjectMemberBean> members;
    private String teamId;
    private String name;
    private String creationId;
    private String mobileUrl;
    private String projectId;
    private boolean canJump;
    /**
     * Element type is the wildcard ?. Callers can read items only as Object, and must cast to
     * whatever type the list was built with.
     */
    private List<?> memberIds;

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setFileCode(String fileCode) {
        this.fileCode = fileCode;
    }

    public void setCreationDocType(int creationDocType) {
        this.creationDocType = creationDocType;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setCanManage(boolean canManage) {
        this.canManage = canManage;
    }

    public void setChargeMan(ProjectMemberBean chargeMan) {
        this.chargeMan = chargeMan;
    }

    public void setMembers(List<ProjectMemberBean> members) {
        this.members = members;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCreationId(String creationId) {
        this.creationId = creationId;
    }

    public void setMobileUrl(String mobileUrl) {
        this.mobileUrl = mobileUrl;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public void setCanJump(boolean canJump) {
        this.canJump = canJump;
    }

    /**
     * Accepts a list of any element type. A later cast to the wrong element type fails only when
     * an element is read, not here.
     */
    public void setMemberIds(List<?> memberIds) {
        this.memberIds = memberIds;
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getFileCode() {
        return fileCode;
    }

    public int getCreationDocType() {
        return creationDocType;
    }

    public String getRemark() {
        return remark;
    }

    public String getUserId() {
        return userId;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public boolean isCanManage() {
        return canManage;
    }

    public ProjectMemberBean getChargeMan() {
        return chargeMan;
    }

    public List<ProjectMemberBean> getMembers() {
        return members;
    }

    public String getTeamId() {
        return teamId;
    }

    public String getName() {
        return name;
    }

    public String getCreationId() {
        return creationId;
    }

    public String getMobileUrl() {
        return mobileUrl;
    }

    public String getProjectId() {
        return projectId;
    }

    public boolean isCanJump() {
        return canJump;
    }

    public List<?> getMemberIds() {
        return memberIds;
    }
}
