/*
 * Mutable holder for one study result, with setters that store values as given. It also appears
 * inside TaskPaperBean.ChildPhase lists, so it must stay Serializable for a whole phase to be
 * serialized.
 */
package net.drarorel.okms_hz.team.team.studenttraining.bean;

import java.io.Serializable;

/**
 * One study result of a training plan (getTaskAchievement, and the steps of getPaperPhase).
 * projectType is the kind of document, which picks its icon and how it opens.
 */
public class TaskResultBean implements Serializable {

    private String id;
    private String name;
    /**
     * Defaults to 0 when never set, so code that picks an icon or opening mode from it sees 0
     * rather than a missing value.
     */
    private int projectType;
    private String readUrl;
    /**
     * createTime and updateTime are plain text with no parsing here, so ordering by them depends
     * on the format they arrive in.
     */
    private String createTime;
    private String updateTime;
    /**
     * TrainMemberBean implements Serializable, which keeps this bean, and the TaskPaperBean lists
     * that hold it, serializable as a whole.
     */
    private TrainMemberBean chargeMan;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getProjectType() {
        return projectType;
    }

    public void setProjectType(int projectType) {
        this.projectType = projectType;
    }

    public String getReadUrl() {
        return readUrl;
    }

    public void setReadUrl(String readUrl) {
        this.readUrl = readUrl;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public TrainMemberBean getChargeMan() {
        return chargeMan;
    }

    public void setChargeMan(TrainMemberBean chargeMan) {
        this.chargeMan = chargeMan;
    }

}
