package net.drarorel.okms_hz.team.team.studenttraining.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One student training plan (getMyLearningTask): its name, leader, members, current phase name
 * and last update time. Serializable, as the edit screen gets it in the "taskBean" extra.
 */
public class TrainTaskBean implements Serializable {

    private String id;
    private String name;
    private TrainMemberBean leader;
    private List<TrainMemberBean> memberList;
    private String phaseName;
    private String updatedTime;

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

    public TrainMemberBean getLeader() {
        return leader;
    }

    public void setLeader(TrainMemberBean leader) {
        this.leader = leader;
    }

    public List<TrainMemberBean> getMemberList() {
        return memberList;
    }

    public void setMemberList(List<TrainMemberBean> memberList) {
        this.memberList = memberList;
    }

    public String getPhaseName() {
        return phaseName;
    }

    public void setPhaseName(String phaseName) {
        this.phaseName = phaseName;
    }

    public String getUpdatedTime() {
        return updatedTime;
    }

    public void setUpdatedTime(String updatedTime) {
        this.updatedTime = updatedTime;
    }

}
