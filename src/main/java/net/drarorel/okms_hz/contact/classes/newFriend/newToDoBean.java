/*
 * Groups a count with the most recent apply record and a list of apply records, all filled from
 * JSON by Gson, which builds lastMsg and each msgList entry as newApplyBean objects.
 */
package net.drarorel.okms_hz.contact.classes.newFriend;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * des:待办数
 */

public class newToDoBean implements Serializable{
    @SerializedName("toDoCount")
    private int toDoCount;
    @SerializedName("lastMsg")
    private newApplyBean lastMsg;
    @SerializedName("msgList")
    private List<newApplyBean> msgList;

    public int getToDoCount() {
        return toDoCount;
    }

    public void setToDoCount(int toDoCount) {
        this.toDoCount = toDoCount;
    }

    public newApplyBean getLastMsg() {
        return lastMsg;
    }

    public void setLastMsg(newApplyBean lastMsg) {
        this.lastMsg = lastMsg;
    }

    /**
     * Returns the stored list itself, not a copy, or null when the JSON had no msgList key.
     */
    public List<newApplyBean> getMsgList() {
        return msgList;
    }

    public void setMsgList(List<newApplyBean> msgList) {
        this.msgList = msgList;
    }
}
