package net.drarorel.okms_hz.home.upcoming.classes.discuss;

import java.io.Serializable;

/**
 * Detail of a DD message (研讨已被删除), parsed by Gson from the message content in upComingMessageController.dealWithContent.
 */
public class DDdetail implements Serializable {

    private String discussName;

    public String getDiscussName() {
        return discussName;
    }
}
