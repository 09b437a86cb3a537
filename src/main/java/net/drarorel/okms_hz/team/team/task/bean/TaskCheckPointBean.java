package net.drarorel.okms_hz.team.team.task.bean;

/**
 * One check point of a task, from /cpms/task/getCheckPoints. status 1 means done.
 */
public class TaskCheckPointBean {

    private String id;
    private String content;
    private int status;

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public int getStatus() {
        return status;
    }
}
