package net.drarorel.okms_hz.team.team.studenttraining.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One thesis phase of a training plan (getPaperPhase) with its steps.
 */
public class TaskPaperBean implements Serializable {

    private List<ChildPhase> childTaskPhase;

    public List<ChildPhase> getChildTaskPhase() {
        return childTaskPhase;
    }

    public void setChildTaskPhase(List<ChildPhase> childTaskPhase) {
        this.childTaskPhase = childTaskPhase;
    }


    /**
     * One step of a phase with the results uploaded to it.
     */
    public static class ChildPhase implements Serializable {

        private String name;
        private List<TaskResultBean> learningTaskAchievement;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<TaskResultBean> getLearningTaskAchievement() {
            return learningTaskAchievement;
        }

        public void setLearningTaskAchievement(List<TaskResultBean> learningTaskAchievement) {
            this.learningTaskAchievement = learningTaskAchievement;
        }

    }

}
