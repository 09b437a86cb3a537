/*
 * Holds one name and number pair from one phone-number row of the contacts; either field may be
 * null.
 */
package net.drarorel.okms_hz.utils.phoneContacts;

/**
 * One phone contact: display name and number.
 */
public class MyContacts {
    private String name;
    private String phone;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
