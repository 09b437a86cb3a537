/*
 * The task-assignment detail is held as read-only text fields with no setters. Its values come
 * only from parsing the content, and a key missing from that content leaves its field null.
 */
package net.drarorel.okms_hz.home.upcoming.classes.upcomings;

import java.io.Serializable;

/**
 * Detail of a TA message (收到任务), parsed by Gson from the message content in upComingMessageController.dealWithContent.
 */
public class TAdetail implements Serializable {

    private String realName;
    private String taskId;
    private String taskName;
    private String projectId;
    private String projectName;
    private String endTime;

    public String getRealName() {
        return realName;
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

    public String getEndTime() {
        return endTime;
    }
}
