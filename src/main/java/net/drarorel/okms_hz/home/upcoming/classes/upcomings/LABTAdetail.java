package net.drarorel.okms_hz.home.upcoming.classes.upcomings;

import java.io.Serializable;

/**
 * Detail of a LABTA message (分配任务提醒), parsed by Gson from the message content in upComingMessageController.dealWithContent.
 */
public class LABTAdetail implements Serializable {

    private String realName;
    private String taskName;

    public String getRealName() {
        return realName;
    }

    public String getTaskName() {
        return taskName;
    }
}
