package net.drarorel.okms_hz.home.upcoming.classes.project;

import java.io.Serializable;

/**
 * Detail of a TMN message (任务消息), parsed by Gson from the message content in upComingMessageController.dealWithContent. action is the title text as sent by the server.
 */
public class TMNdetail implements Serializable {

    private String action;
    private String taskId;
    private String taskName;
    private String projectId;
    private String projectName;

    public String getAction() {
        return action;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getTaskName() {
        return taskName;
    }

    public String getProjectId() {
        return projectId;
    }

    public String getProjectName() {
        return projectName;
    }
}
