package net.drarorel.okms_hz.contact.classes;

/**
 * One row of a member chooser: a person (head image, id, name, description) or a letter
 * heading, told apart by type. checkSelected marks the person picked.
 */
public class SelectMemberDate {

    private String mHeadUrl;
    private String mUserID;
    private String mName;
    private String mDec;
    private boolean checkSelected;
    private int type;

    public SelectMemberDate(String headUrl, String userID, String name, String dec, boolean checkSelected, int type) {
        this.mHeadUrl = headUrl;
        this.mUserID = userID;
        this.mName = name;
        this.mDec = dec;
        this.checkSelected = checkSelected;
        this.type = type;
    }

    public String getmHeadUrl() {
        return mHeadUrl;
    }

    public String getmUserID() {
        return mUserID;
    }

    public String getmName() {
        return mName;
    }

    public String getmDec() {
        return mDec;
    }

    public boolean isCheckSelected() {
        return checkSelected;
    }

    public void setCheckSelected(boolean checkSelected) {
        this.checkSelected = checkSelected;
    }

    public int getType() {
        return type;
    }
}
