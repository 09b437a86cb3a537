package net.drarorel.okms_hz.home.upcoming.classes.team;

import java.io.Serializable;

/**
 * Detail of a GE message (退出团队), parsed by Gson from the message content in upComingMessageController.dealWithContent.
 */
public class GEdetail implements Serializable {

    private String realName;
    private String groupName;

    public String getRealName() {
        return realName;
    }

    public String getGroupName() {
        return groupName;
    }
}
