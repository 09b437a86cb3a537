package net.drarorel.okms_hz.home.home.m;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.okms_hz.chat.chat.bean.ImMsgModel;

/**
 * One recent group chat of the user: the group, the newest message with its sender's name and the
 * unread count. groupStatus is the user's state in the group; msglist holds the recent messages.
 */
public class HomeUnreadGroupChatModel {

    private String groupid;
    private String groupname;
    private int groupStatus;
    private String msgtruename;
    private String msg;
    private String msgtime;
    private int msgtype;
    private int unreadmsgcount;
    private List<ImMsgModel> msglist = new ArrayList<>();

    public String getGroupid() {
        return groupid;
    }

    public String getGroupname() {
        return groupname;
    }

    public int getGroupStatus() {
        return groupStatus;
    }

    public String getMsgtruename() {
        return msgtruename;
    }

    public String getMsg() {
        return msg;
    }

    public String getMsgtime() {
        return msgtime;
    }

    public int getMsgtype() {
        return msgtype;
    }

    public int getUnreadmsgcount() {
        return unreadmsgcount;
    }

    public List<ImMsgModel> getMsglist() {
        return msglist;
    }
}
