/*
 * Mutable holder for one mentor advice. The setters store values unchanged, and the class has no
 * logic beyond its accessors.
 */
package net.drarorel.okms_hz.team.team.studenttraining.bean;

import java.io.Serializable;

/**
 * One teacher advice of a training plan (searchMentorOpinion). Serializable, as the edit screen
 * gets it in the "adviceBean" extra.
 */
public class TaskTeacherAdviceBean implements Serializable {

    private String id;
    private String title;
    private String opinion;
    /**
     * mentor's type TrainMemberBean implements Serializable, which the bean needs for the whole
     * advice, person included, to travel in the extra. It is null until set.
     */
    private TrainMemberBean mentor;
    private String createdTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getOpinion() {
        return opinion;
    }

    public void setOpinion(String opinion) {
        this.opinion = opinion;
    }

    public TrainMemberBean getMentor() {
        return mentor;
    }

    public void setMentor(TrainMemberBean mentor) {
        this.mentor = mentor;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

}
