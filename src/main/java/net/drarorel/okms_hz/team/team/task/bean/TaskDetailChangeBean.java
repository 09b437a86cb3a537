package net.drarorel.okms_hz.team.team.task.bean;

/**
 * Carried by the CHANGE_PROJECT_TASK event to TaskDetailActivity. type says what changed:
 * 0 the task name (msg holds the new name), 1 comments, 2 members, 3 check points, 4 labels.
 */
public class TaskDetailChangeBean {

    private int type;
    private String msg;

    public TaskDetailChangeBean(int type) {
        this.type = type;
    }

    public TaskDetailChangeBean(int type, String msg) {
        this.type = type;
        this.msg = msg;
    }

    public int getType() {
        return type;
    }

    public String getMsg() {
        return msg;
    }
}
