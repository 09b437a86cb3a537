package net.drarorel.okms_hz.home.upcoming.classes.team;

import java.io.Serializable;

/**
 * Detail of a RAAR message (报销申请审核), parsed by Gson from the message content in upComingMessageController.dealWithContent.
 */
public class RAARdetail implements Serializable {

    private String realName;

    public String getRealName() {
        return realName;
    }
}
