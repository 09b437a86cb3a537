/*
 * Mutable bean for one notification entry, with a plain getter and setter for each field and no
 * checks. type accepts any int, not only the listed codes, and unReadNum accepts negative values.
 */
package net.drarorel.okms_hz.chat.MQTT.bean;

/**
 * 推送通知栏消息
 * type: 0 单聊 1 群聊 3 待办任务 4 群申请
 */
public class ReceivePushManagerModel {
    private String receiveId;
    private String headerUrl;
    private String time;
    private String title;
    /**
     * A new instance starts with type 0, the default for an int field, so an unset entry reads as
     * the first listed code.
     */
    private int type;
    private String guid;
    private String content;
    /**
     * Also 0 until set; the String fields start as null.
     */
    private int unReadNum;
    private String fromUserId;

    public String getReceiveId() {
        return receiveId;
    }

    public void setReceiveId(String receiveId) {
        this.receiveId = receiveId;
    }

    public String getHeaderUrl() {
        return headerUrl;
    }

    public void setHeaderUrl(String headerUrl) {
        this.headerUrl = headerUrl;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getUnReadNum() {
        return unReadNum;
    }

    public void setUnReadNum(int unReadNum) {
        this.unReadNum = unReadNum;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }
}
