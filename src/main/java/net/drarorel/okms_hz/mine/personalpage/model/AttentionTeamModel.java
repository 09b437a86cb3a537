/*
 * Serializable so the followed-teams list can travel in an Intent extra; PersonalFoucsActivity
 * shows logo and name and opens the team detail with id.
 */
package net.drarorel.okms_hz.mine.personalpage.model;

import java.io.Serializable;

/**
 * A team the user follows, from /jpmc/userHome/getTeamAttentionsByUnrestricted.
 */
public class AttentionTeamModel implements Serializable {

    private String id;
    private String name;
    private String logo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
}
