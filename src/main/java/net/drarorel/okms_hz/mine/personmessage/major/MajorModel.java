package net.drarorel.okms_hz.mine.personmessage.major;

import org.litepal.crud.LitePalSupport;

/**
 * A system major, kept in the LitePal table by PersonalMessageActivity (from /jpmc/api/user/getSysMajors).
 * grade "1" is a first-level major; parentId is the majorId of the level above.
 */
public class MajorModel extends LitePalSupport {

    private String majorId;
    private String majorName;
    private String parentId;
    private String grade;

    public String getMajorId() {
        return majorId;
    }

    public void setMajorId(String majorId) {
        this.majorId = majorId;
    }

    public String getMajorName() {
        return majorName;
    }

    public void setMajorName(String majorName) {
        this.majorName = majorName;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }
}
