package net.drarorel.okms_hz.home.upcoming.classes.joint;

import java.io.Serializable;

/**
 * Detail of a CC message (移出文档创作), parsed by Gson from the message content in upComingMessageController.dealWithContent.
 */
public class CCdetail implements Serializable {

    private String realName;
    private String creationName;

    public String getRealName() {
        return realName;
    }

    public String getCreationName() {
        return creationName;
    }
}
