/*
 * Plain holder for one reminder entry: sender's real name and id, message id, message text and
 * message time. All are strings with getters and setters and no checks.
 */
package net.drarorel.okms_hz.chat.chat.bean;

/**
 * 重要通知（回执消息）提醒条目
 */
public class BackMsgNoticeDialogBean {
    private String realName;
    /**
     * Kept as text; nothing here parses or checks it.
     */
    private String msgTime;
    private String msg;
    private String fromId;
    private String msgId;

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(String msgTime) {
        this.msgTime = msgTime;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getFromId() {
        return fromId;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }
}
