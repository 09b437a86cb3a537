package net.drarorel.okms_hz.contact.newGroup;

import java.io.Serializable;

/**
 * One member of a discussion group; handed to GroupMemberActivity in a Bundle, hence Serializable.
 */
public class newGroupMemberBean implements Serializable {

    private String userId;
    private String userName;
    private String realName;
    private String photo;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getRealName() {
        return realName;
    }

    public String getPhoto() {
        return photo;
    }
}
