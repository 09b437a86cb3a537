/*
 * Holder for a group notice: title, creation time and the address used to read the full text, all
 * strings.
 */
package net.drarorel.okms_hz.chat.chat.bean;

/**
 * 群公告
 */
public class GroupNoticeBean {
    private String title;
    private String createTime;
    private String readUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getReadUrl() {
        return readUrl;
    }

    public void setReadUrl(String readUrl) {
        this.readUrl = readUrl;
    }
}
