package net.drarorel.okms_hz.home.upcoming.classes.joint;

import java.io.Serializable;

/**
 * Detail of a CD message (文档创作已被删除), parsed by Gson from the message content in upComingMessageController.dealWithContent.
 */
public class CDdetail implements Serializable {

    private String creationName;

    public String getCreationName() {
        return creationName;
    }
}
