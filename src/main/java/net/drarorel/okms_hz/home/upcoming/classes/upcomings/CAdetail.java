package net.drarorel.okms_hz.home.upcoming.classes.upcomings;

import java.io.Serializable;

/**
 * Detail of a CA message (申请耗材), parsed by Gson from the message content in upComingMessageController.dealWithContent. extendedContent holds the amount.
 */
public class CAdetail implements Serializable {

    private String realName;
    private String name;
    private String extendedContent;

    public String getRealName() {
        return realName;
    }

    public String getName() {
        return name;
    }

    public String getExtendedContent() {
        return extendedContent;
    }
}
