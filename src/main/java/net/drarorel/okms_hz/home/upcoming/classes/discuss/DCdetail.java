package net.drarorel.okms_hz.home.upcoming.classes.discuss;

import java.io.Serializable;

/**
 * Detail of a DC message (移出研讨), parsed by Gson from the message content in upComingMessageController.dealWithContent.
 */
public class DCdetail implements Serializable {

    private String realName;
    private String name;

    public String getRealName() {
        return realName;
    }

    public String getName() {
        return name;
    }
}
