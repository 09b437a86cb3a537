package net.drarorel.okms_hz.home.home.m;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.okms_hz.chat.chat.bean.ImMsgModel;

/**
 * One recent one-to-one chat of the user: the peer, the newest message and the unread count.
 * msglist holds the recent messages, which the home list stores in the local chat database.
 */
public class HomeUnreadChatModel {

    private String userid;
    private String realname;
    private String photo = "";
    private String msg;
    private String msgtime;
    private int msgtype;
    private int unreadmsgcount;
    private List<ImMsgModel> msglist = new ArrayList<>();

    public String getUserid() {
        return userid;
    }

    public String getRealname() {
        return realname;
    }

    public String getPhoto() {
        return photo;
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
