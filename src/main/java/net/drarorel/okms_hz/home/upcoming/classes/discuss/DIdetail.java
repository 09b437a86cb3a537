package net.drarorel.okms_hz.home.upcoming.classes.discuss;

import java.io.Serializable;

/**
 * Detail of a DI message (加入研讨), parsed by Gson from the message content in upComingMessageController.dealWithContent. appUrl opens the discussion in the app; pcUrl is the fallback.
 */
public class DIdetail implements Serializable {

    private String realName;
    private String discussName;
    private String appUrl;
    private String pcUrl;

    public String getRealName() {
        return realName;
    }

    public String getDiscussName() {
        return discussName;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public String getPcUrl() {
        return pcUrl;
    }
}
