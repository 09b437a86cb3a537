package net.drarorel.okms_hz.home.home.m;

import net.drarorel.okms_hz.home.upcoming.classes.UpComingBean;

/**
 * Statistics of one message type of the user: the latest message and the unread count.
 */
public class HomeUnreadMessageModel {

    private UpComingBean latestMessage;
    private int unReadMessageCount;

    public UpComingBean getLatestMessage() {
        return latestMessage;
    }

    public int getUnReadMessageCount() {
        return unReadMessageCount;
    }
}
