package net.drarorel.okms_hz.home.upcoming.classes.project;

import java.io.Serializable;

/**
 * Detail of a RM message (移出项目), parsed by Gson from the message content in upComingMessageController.dealWithContent.
 */
public class RMdetail implements Serializable {

    private String realName;
    private String projectName;

    public String getRealName() {
        return realName;
    }

    public String getProjectName() {
        return projectName;
    }
}
