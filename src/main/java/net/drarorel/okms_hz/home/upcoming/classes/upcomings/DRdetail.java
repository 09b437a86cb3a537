package net.drarorel.okms_hz.home.upcoming.classes.upcomings;

import java.io.Serializable;

/**
 * Detail of a DR message (发来研讨提醒), parsed by Gson from the message content in upComingMessageController.dealWithContent. appUrl is read as a field by the to-do lists.
 */
public class DRdetail implements Serializable {

    private String disId;
    private String userId;
    private String disName;
    private String realName;
    public String appUrl;

    public String getDisId() {
        return disId;
    }

    public String getUserId() {
        return userId;
    }

    public String getDisName() {
        return disName;
    }

    public String getRealName() {
        return realName;
    }
}
