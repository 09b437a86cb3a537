/*
 * Plain mutable bean: each getter and setter returns or stores its field unchanged, with no
 * checks, so any field may be null. cTime is kept as text, and nothing here parses or formats it.
 */
package net.drarorel.okms_hz.chat.MQTT.bean;

/**
 * 聊天消息（发送方、接收方、内容、时间）
 */
public class IMMessage {
    private String senderUId;
    private String senderName;
    private String receiverUid;
    private String msgContent;
    /**
     * Named with a lower-case c before Time, so its accessors are getcTime and setcTime.
     */
    private String cTime;

    public String getSenderUId() {
        return senderUId;
    }

    public void setSenderUId(String senderUId) {
        this.senderUId = senderUId;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getReceiverUid() {
        return receiverUid;
    }

    public void setReceiverUid(String receiverUid) {
        this.receiverUid = receiverUid;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public String getcTime() {
        return cTime;
    }

    public void setcTime(String cTime) {
        this.cTime = cTime;
    }
}
