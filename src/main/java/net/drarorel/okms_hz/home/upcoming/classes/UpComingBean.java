package net.drarorel.okms_hz.home.upcoming.classes;

import java.io.Serializable;

/**
 * One to-do or message notice of the user. content is the raw text sent by the server; when it is
 * JSON, upComingMessageController.dealWithContent parses it into mContentDetail by messageTypeCode.
 * status is 0 for unread/undealt and 1 for read/dealt.
 */
public class UpComingBean implements Serializable {

    private String id;
    private String content;
    private String messageTypeCode;
    private String title;
    private String platFormName;
    private String groupId;
    private String groupName;
    private String postTime;
    private int status;
    private Object mContentDetail;

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getMessageTypeCode() {
        return messageTypeCode;
    }

    public String getTitle() {
        return title;
    }

    public String getPlatFormName() {
        return platFormName;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getPostTime() {
        return postTime;
    }

    public void setPostTime(String postTime) {
        this.postTime = postTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Object getmContentDetail() {
        return mContentDetail;
    }

    public void setmContentDetail(Object mContentDetail) {
        this.mContentDetail = mContentDetail;
    }
}
