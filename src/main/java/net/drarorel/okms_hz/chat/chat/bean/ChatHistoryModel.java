/*
 * Holds one group title with its list of HistoryModel entries; the list stays null until set.
 */
package net.drarorel.okms_hz.chat.chat.bean;

import java.util.List;

/**
 * 聊天记录图片：按日期分组
 */
public class ChatHistoryModel {
    private String title;
    private List<HistoryModel> historyModel;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<HistoryModel> getHistoryModel() {
        return historyModel;
    }

    public void setHistoryModel(List<HistoryModel> historyModel) {
        this.historyModel = historyModel;
    }

    /**
     * Exposes public fields and no accessors; msgtype defaults to 0 and the strings to null.
     */
    public static class HistoryModel {
        public String id0;
        public String id1;
        public String msg;
        public String imglistStr;
        public int msgtype;
    }
}
