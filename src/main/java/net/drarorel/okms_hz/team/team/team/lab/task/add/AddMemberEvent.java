/*
 * Serializable event that carries a type code and a list of chosen project members;
 * TaskLabAddActivity reads it from the event bus and, for type 0 or 1, replaces the leader or
 * member list.
 */
package net.drarorel.okms_hz.team.team.team.lab.task.add;

import java.io.Serializable;
import java.util.ArrayList;

import net.drarorel.okms_hz.team.team.task.bean.ProjectMemberBean;

public class AddMemberEvent implements Serializable {
    private int type;//0负责人 1.成员
    /**
     * The constructor and the getter do not copy this list, so the sender and the receiver share
     * the same list object.
     */
    private ArrayList<ProjectMemberBean> chooseList;

    public AddMemberEvent(int type, ArrayList<ProjectMemberBean> chooseList) {
        this.type = type;
        this.chooseList = chooseList;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ArrayList<ProjectMemberBean> getChooseList() {
        return chooseList;
    }

    public void setChooseList(ArrayList<ProjectMemberBean> chooseList) {
        this.chooseList = chooseList;
    }
}
