package net.drarorel.okms_hz.home.upcoming.classes.team;

import java.io.Serializable;

/**
 * Detail of a GJ message (免审核加入团队), parsed by Gson from the message content in upComingMessageController.dealWithContent.
 */
public class GJdetail implements Serializable {

    private String realName;
    private String groupName;

    public String getRealName() {
        return realName;
    }

    public String getGroupName() {
        return groupName;
    }
}
