package net.drarorel.okms_hz.home.upcoming.classes.upcomings;

import java.io.Serializable;

/**
 * Detail of a RA message (申请报销), parsed by Gson from the message content in upComingMessageController.dealWithContent.
 */
public class RAdetail implements Serializable {

    private String realName;
    private String name;

    public String getRealName() {
        return realName;
    }

    public String getName() {
        return name;
    }
}
