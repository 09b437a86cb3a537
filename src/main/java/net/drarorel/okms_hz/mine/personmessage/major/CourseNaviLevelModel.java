/*
 * Holds one second-level major row and its third-level MajorModel children for an expandable list;
 * expend is the only field that is not a data value, an open or closed flag kept on the row
 * itself.
 */
package net.drarorel.okms_hz.mine.personmessage.major;

import java.util.List;

/**
 * A second-level row of the major picker with its third-level children; level is "2" for these rows.
 */
public class CourseNaviLevelModel {

    private String id;
    private String name;
    private String parentId;
    private String level;
    /**
     * Defaults to false, so a newly built row starts collapsed until setExpend(true) is called.
     */
    private boolean expend;
    /**
     * Stays null when no children were set, so callers must check before iterating.
     */
    private List<MajorModel> childNavigations;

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

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public boolean isExpend() {
        return expend;
    }

    public void setExpend(boolean expend) {
        this.expend = expend;
    }

    public List<MajorModel> getChildNavigations() {
        return childNavigations;
    }

    public void setChildNavigations(List<MajorModel> childNavigations) {
        this.childNavigations = childNavigations;
    }
}
