/*
 * Getter-only holder with no setters or constructor, so values come from whatever fills the fields
 * directly, and any field not filled stays null.
 */
package net.drarorel.okms_hz.contact.classes;

/**
 * Profile of one user, as the account service answers it.
 */
public class PersonInfoBean {

    private String UserId;
    private String UserName;
    private String RealName;
    private String Mobile;
    private String Tel;
    private String Email;
    private String ExMajor;

    public String getUserId() {
        return UserId;
    }

    public String getUserName() {
        return UserName;
    }

    public String getRealName() {
        return RealName;
    }

    public String getMobile() {
        return Mobile;
    }

    public String getTel() {
        return Tel;
    }

    public String getEmail() {
        return Email;
    }

    public String getExMajor() {
        return ExMajor;
    }
}
