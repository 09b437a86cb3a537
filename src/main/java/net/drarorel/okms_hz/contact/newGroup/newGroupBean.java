package net.drarorel.okms_hz.contact.newGroup;

/**
 * One discussion group (chat group). isGroupMember is 1 when the user is in it.
 */
public class newGroupBean {

    private int id;
    private String name;
    private String photo;
    private int typeId;
    private String creator;
    private int isGroupMember;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhoto() {
        return photo;
    }

    public int getTypeId() {
        return typeId;
    }

    public String getCreator() {
        return creator;
    }

    public int getIsGroupMember() {
        return isGroupMember;
    }
}
