package net.drarorel.okms_hz.home.upcoming.classes.agency;

import java.io.Serializable;

/**
 * Detail of a BR message (团队关联机构被拒绝), parsed by Gson from the message content in upComingMessageController.dealWithContent.
 */
public class BRdetail implements Serializable {

    private String groupName;
    private String orgName;

    public String getGroupName() {
        return groupName;
    }

    public String getOrgName() {
        return orgName;
    }
}
