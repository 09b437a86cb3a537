package net.drarorel.okms_hz.home.upcoming.classes.team;

import java.io.Serializable;

/**
 * Detail of a CAAR message (耗材申请审核), parsed by Gson from the message content in upComingMessageController.dealWithContent.
 */
public class CAARdetail implements Serializable {

    private String realName;

    public String getRealName() {
        return realName;
    }
}
