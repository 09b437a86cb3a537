/*
 * Plain mutable bean: every field has a matching getter and setter and nothing is computed or
 * checked. It implements Serializable, so instances can be written with Java serialization as a
 * whole, checked flag included.
 */
package net.drarorel.okms_hz.contact.classes;

import java.io.Serializable;

/**
 * One friend of the user (top contacts). checked marks it picked in a member chooser.
 */
public class Contact implements Serializable {

    private String userId;
    private String realName;
    private String userName;
    private String photo;
    /**
     * Defaults to false, so a newly built contact starts unpicked until setChecked(true) is
     * called.
     */
    private boolean checked;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
