/*
 * Serializable holder for the access token carried in the body of the login response.
 */
package net.drarorel.okms_hz.login.model;

import java.io.Serializable;

public class LoginToken implements Serializable {
    private String Accesstoken;

    public String getAccesstoken() {
        return Accesstoken;
    }

    public void setAccesstoken(String Accesstoken) {
        this.Accesstoken = Accesstoken;
    }
}
