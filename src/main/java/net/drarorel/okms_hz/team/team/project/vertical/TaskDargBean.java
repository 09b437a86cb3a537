package net.drarorel.okms_hz.team.team.project.vertical;

import java.util.List;

/**
 * One row of the vertical project board. level 0 is a stage (with its tasks in childList and its
 * open state in expand), level 1 a task; headIndex is the index of the stage a row belongs to.
 */
public class TaskDargBean {

    private int level;
    private String id;
    private String name;
    private int headIndex;
    private List<TaskDargBean> childList;
    private boolean expand;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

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

    public int getHeadIndex() {
        return headIndex;
    }

    public void setHeadIndex(int headIndex) {
        this.headIndex = headIndex;
    }

    public List<TaskDargBean> getChildList() {
        return childList;
    }

    public void setChildList(List<TaskDargBean> childList) {
        this.childList = childList;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }
}
