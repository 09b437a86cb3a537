/*
 * Holds the JWT string that LoginManager.getjwtToken reads from the response content and caches.
 */
package net.drarorel.okms_hz.login.model;

import java.io.Serializable;

public class JwtTokenBean implements Serializable{
    private String JwtToken;

    public String getJwtToken() {
        return JwtToken;
    }

    public void setJwtToken(String jwtToken) {
        JwtToken = jwtToken;
    }
}
