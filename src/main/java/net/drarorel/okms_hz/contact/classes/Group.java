package net.drarorel.okms_hz.contact.classes;

/**
 * One group of the contacts tab. groupType tells where it came from: 0 a team group, 1 a group of the user's own.
 */
public class Group {

    private String ID;
    private String Name;
    private String Logo;
    private int GroupType;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getLogo() {
        return Logo;
    }

    public void setLogo(String Logo) {
        this.Logo = Logo;
    }

    public int getGroupType() {
        return GroupType;
    }

    public void setGroupType(int GroupType) {
        this.GroupType = GroupType;
    }
}
