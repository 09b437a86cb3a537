package net.drarorel.okms_hz.home.upcoming.classes.joint;

import java.io.Serializable;

/**
 * Detail of a CI message (加入文档创作), parsed by Gson from the message content in upComingMessageController.dealWithContent.
 */
public class CIdetail implements Serializable {

    private String realName;
    private String creationId;
    private String creationName;

    public String getRealName() {
        return realName;
    }

    public String getCreationId() {
        return creationId;
    }

    public String getCreationName() {
        return creationName;
    }
}
