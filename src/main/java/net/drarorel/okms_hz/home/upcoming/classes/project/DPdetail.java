package net.drarorel.okms_hz.home.upcoming.classes.project;

import java.io.Serializable;

/**
 * Detail of a DP message (删除项目消息), parsed by Gson from the message content in upComingMessageController.dealWithContent.
 */
public class DPdetail implements Serializable {

    private String projectName;

    public String getProjectName() {
        return projectName;
    }
}
