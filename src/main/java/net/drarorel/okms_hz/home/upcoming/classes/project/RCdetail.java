package net.drarorel.okms_hz.home.upcoming.classes.project;

import java.io.Serializable;

/**
 * Detail of a RC message (移除项目管理员), parsed by Gson from the message content in upComingMessageController.dealWithContent.
 */
public class RCdetail implements Serializable {

    private String realName;
    private String projectName;

    public String getRealName() {
        return realName;
    }

    public String getProjectName() {
        return projectName;
    }
}
