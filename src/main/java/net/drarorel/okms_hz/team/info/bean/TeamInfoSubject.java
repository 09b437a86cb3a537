/*
 * Gson-mapped bean for a two-level tree of records, each with an id, grade, name and parent id.
 * JSON keys such as "majorName" and "parentMajorId" are bound to the capitalised fields through
 * @SerializedName. Child records are parsed into the nested MajorsBean list.
 */
package net.drarorel.okms_hz.team.info.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TeamInfoSubject {

    @SerializedName("id")
    private String ID;
    @SerializedName("grade")
    private int Grade;
    @SerializedName("majorName")
    private String MajorName;
    @SerializedName("parentMajorId")
    private String ParentMajorID;
    /**
     * Gson leaves this null when the "majors" key is absent, so callers iterating it must check
     * for null first.
     */
    @SerializedName("majors")
    private List<MajorsBean> Majors;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public int getGrade() {
        return Grade;
    }

    public void setGrade(int Grade) {
        this.Grade = Grade;
    }

    public String getMajorName() {
        return MajorName;
    }

    public void setMajorName(String MajorName) {
        this.MajorName = MajorName;
    }

    public String getParentMajorID() {
        return ParentMajorID;
    }

    public void setParentMajorID(String ParentMajorID) {
        this.ParentMajorID = ParentMajorID;
    }

    public List<MajorsBean> getMajors() {
        return Majors;
    }

    public void setMajors(List<MajorsBean> Majors) {
        this.Majors = Majors;
    }

    /**
     * Reads the same four keys as the outer class, but only this one child level is typed.
     */
    public static class MajorsBean {

        @SerializedName("id")
        private String ID;
        @SerializedName("grade")
        private int Grade;
        @SerializedName("majorName")
        private String MajorName;
        @SerializedName("parentMajorId")
        private String ParentMajorID;
        private Object Majors;

        public Object getMajors() {
            return Majors;
        }

        public void setMajors(Object Majors) {
            this.Majors = Majors;
        }

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public int getGrade() {
            return Grade;
        }

        public void setGrade(int Grade) {
            this.Grade = Grade;
        }

        public String getMajorName() {
            return MajorName;
        }

        public void setMajorName(String MajorName) {
            this.MajorName = MajorName;
        }

        public String getParentMajorID() {
            return ParentMajorID;
        }

        public void setParentMajorID(String ParentMajorID) {
            this.ParentMajorID = ParentMajorID;
        }
    }
}
