/*
 * Read-only holder with getters but no setters or constructor arguments, so its fields can only be
 * filled by reflection, and each one stays null when it is not set.
 */
package net.drarorel.okms_hz.team.info.bean;

/**
 * One academic result of a team, as /lab/api/achevement/fetchByGroup and
 * /lab/achievement/fetchByGroup list them.
 */
public class GroupAchevement {

    private String id;
    private String title;
    private String creator;
    private String from;
    private String readUrl;
    private String realTime;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCreator() {
        return creator;
    }

    public String getFrom() {
        return from;
    }

    public String getReadUrl() {
        return readUrl;
    }

    public String getRealTime() {
        return realTime;
    }
}
