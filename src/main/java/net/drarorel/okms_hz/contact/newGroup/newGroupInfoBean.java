/*
 * Getter-only holder with no setters or constructor; scalar details sit beside a nested list with
 * one newGroupMemberBean per member.
 */
package net.drarorel.okms_hz.contact.newGroup;

import java.util.List;

/**
 * Info of one discussion group: name, description, photo, creator and its members.
 */
public class newGroupInfoBean {

    /**
     * id is a primitive int here, reading 0 when absent, while creator holds a user id as a
     * string.
     */
    private int id;
    private String name;
    private String des;
    private String photo;
    private String creator;
    private String creatorRealname;
    private String createDate;
    /**
     * getMembers hands back this same list, so callers see and can change it directly; it stays
     * null if never filled.
     */
    private List<newGroupMemberBean> members;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDes() {
        return des;
    }

    public String getPhoto() {
        return photo;
    }

    public String getCreator() {
        return creator;
    }

    public String getCreatorRealname() {
        return creatorRealname;
    }

    public String getCreateDate() {
        return createDate;
    }

    public List<newGroupMemberBean> getMembers() {
        return members;
    }
}
