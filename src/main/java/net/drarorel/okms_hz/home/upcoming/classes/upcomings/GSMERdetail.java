package net.drarorel.okms_hz.home.upcoming.classes.upcomings;

import java.io.Serializable;

/**
 * Detail of a GSMER message (套餐到期提醒), parsed by Gson from the message content in upComingMessageController.dealWithContent.
 */
public class GSMERdetail implements Serializable {

    private String versionName;
    private String endTime;

    public String getVersionName() {
        return versionName;
    }

    public String getEndTime() {
        return endTime;
    }
}
