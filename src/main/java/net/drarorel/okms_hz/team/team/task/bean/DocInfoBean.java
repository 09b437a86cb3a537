/*
 * Holds one record as plain mutable fields, each with its own getter and setter and no logic
 * between them. Nothing is validated or derived. Until a setter runs, the String, list and
 * ProjectMemberBean fields are null, the int fields are 0 and the boolean fields are false. The
 * time fields stay unparsed strings.
 */
package net.drarorel.okms_hz.team.team.task.bean;

import java.util.ArrayList;
import java.util.List;

public class DocInfoBean {
    private String departmentCode;
    /**
     * Plain int, so an unset value reads as 0 and cannot be told apart from an explicit 0.
     */
    private int available;
    private int projectType;
    private String remark;
    /**
     * Kept as the raw string it was set with. Callers that need ordering or arithmetic must parse
     * it themselves.
     */
    private String updateTime;
    private String parentId;
    private String users;
    /**
     * Holds full ProjectMemberBean objects and is typed as a concrete ArrayList. partMan holds
     * plain strings in a List, so the two lists are set independently and nothing here keeps them
     * in step.
     */
    private ArrayList<ProjectMemberBean> partManInfo;
    private String cooperateId;
    private String organizationId;
    private int creationType;
    /**
     * Its getter is isFolder rather than getFolder, following the boolean getter convention.
     */
    private boolean folder;
    private String createTime;
    /**
     * A single ProjectMemberBean reference, separate from partManInfo. Whether the same member
     * also appears in that list is not checked here.
     */
    private ProjectMemberBean chargeMan;
    private String name;
    private String id;
    private List<String> partMan;
    private String openTime;
    private boolean hasAuthority;
    private String status;

    public void setDepartmentCode(String departmentCode) {
        this.departmentCode = departmentCode;
    }

    public void setAvailable(int available) {
        this.available = available;
    }

    public void setProjectType(int projectType) {
        this.projectType = projectType;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setUsers(String users) {
        this.users = users;
    }

    /**
     * Stores the caller's list itself rather than a copy, so later changes made through either
     * reference are visible to both.
     */
    public void setPartManInfo(ArrayList<ProjectMemberBean> partManInfo) {
        this.partManInfo = partManInfo;
    }

    public void setCooperateId(String cooperateId) {
        this.cooperateId = cooperateId;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }

    public void setCreationType(int creationType) {
        this.creationType = creationType;
    }

    public void setFolder(boolean folder) {
        this.folder = folder;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setChargeMan(ProjectMemberBean chargeMan) {
        this.chargeMan = chargeMan;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPartMan(List<String> partMan) {
        this.partMan = partMan;
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
    }

    public void setHasAuthority(boolean hasAuthority) {
        this.hasAuthority = hasAuthority;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDepartmentCode() {
        return departmentCode;
    }

    public int getAvailable() {
        return available;
    }

    public int getProjectType() {
        return projectType;
    }

    public String getRemark() {
        return remark;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getParentId() {
        return parentId;
    }

    public String getUsers() {
        return users;
    }

    /**
     * Returns the stored list directly, so callers can change this object's contents through it.
     * It returns null if the setter was never called.
     */
    public ArrayList<ProjectMemberBean> getPartManInfo() {
        return partManInfo;
    }

    public String getCooperateId() {
        return cooperateId;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public int getCreationType() {
        return creationType;
    }

    public boolean isFolder() {
        return folder;
    }

    public String getCreateTime() {
        return createTime;
    }

    public ProjectMemberBean getChargeMan() {
        return chargeMan;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public List<String> getPartMan() {
        return partMan;
    }

    public String getOpenTime() {
        return openTime;
    }

    /**
     * The boolean getter is named isHasAuthority, matching the field name hasAuthority.
     */
    public boolean isHasAuthority() {
        return hasAuthority;
    }

    public String getStatus() {
        return status;
    }
}
