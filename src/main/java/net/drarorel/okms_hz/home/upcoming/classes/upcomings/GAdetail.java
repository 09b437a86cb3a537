package net.drarorel.okms_hz.home.upcoming.classes.upcomings;

import java.io.Serializable;

/**
 * Detail of a GA message (用户申请加入团队), parsed by Gson from the message content in upComingMessageController.dealWithContent. applyId is the id the agree/refuse request sends.
 */
public class GAdetail implements Serializable {

    private String applyId;
    private String userId;
    private String realName;
    private String groupName;
    private String name;

    public String getApplyId() {
        return applyId;
    }

    public String getUserId() {
        return userId;
    }

    public String getRealName() {
        return realName;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getName() {
        return name;
    }
}
