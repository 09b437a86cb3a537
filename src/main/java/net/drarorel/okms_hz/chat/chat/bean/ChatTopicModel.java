/*
 * Holder for a group chat topic: its numeric id, its name, and the id of its group stored as a
 * string.
 */
package net.drarorel.okms_hz.chat.chat.bean;

/**
 * 群聊主题
 */
public class ChatTopicModel {
    private int id;
    private String name;
    private String groupid;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }
}
