package net.drarorel.okms_hz.team.instrument.model;

import java.io.Serializable;

/**
 * One instrument booking. name is the instrument's name, creator the booker's name; the times are
 * "yyyy/MM/dd HH:mm:ss". overdue is worked out on the phone, not sent by the server.
 */
public class instrumentOrderBean implements Serializable {

    private String id;
    private String name;
    private String startTime;
    private String endTime;
    private String creator;
    private String userId;
    private String instrumentId;
    private String telephone;
    private boolean overdue;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getCreator() {
        return creator;
    }

    public String getUserId() {
        return userId;
    }

    public String getInstrumentId() {
        return instrumentId;
    }

    public String getTelephone() {
        return telephone;
    }

    public boolean isOverdue() {
        return overdue;
    }

    public void setOverdue(boolean overdue) {
        this.overdue = overdue;
    }
}
