/*
 * Holder for a calendar reminder: title, content and the start, end and reminder dates. The dates
 * are kept as strings, and nothing here parses or checks them.
 */
package net.drarorel.okms_hz.chat.chat.bean;

/**
 * 日历提醒条目，时间格式 yyyy/MM/dd HH:mm:ss
 */
public class ScheduleItem {
    private String title;
    private String content;
    private String startDate;
    private String endDate;
    private String callDate;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getCallDate() {
        return callDate;
    }

    public void setCallDate(String callDate) {
        this.callDate = callDate;
    }
}
