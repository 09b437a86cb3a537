package net.drarorel.okms_hz.home.upcoming.classes.upcomings;

import java.io.Serializable;

/**
 * Detail of a LABTER message (任务到期提醒), parsed by Gson from the message content in upComingMessageController.dealWithContent.
 */
public class LABTERdetail implements Serializable {

    private String taskName;
    private String endTime;

    public String getTaskName() {
        return taskName;
    }

    public String getEndTime() {
        return endTime;
    }
}
