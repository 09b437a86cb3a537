package net.drarorel.okms_hz.home.upcoming.classes.project;

import java.io.Serializable;

/**
 * Detail of a SM message (加入项目), parsed by Gson from the message content in upComingMessageController.dealWithContent.
 */
public class SMdetail implements Serializable {

    private String realName;
    private String projectId;
    private String projectName;

    public String getRealName() {
        return realName;
    }

    public String getProjectId() {
        return projectId;
    }

    public String getProjectName() {
        return projectName;
    }
}
