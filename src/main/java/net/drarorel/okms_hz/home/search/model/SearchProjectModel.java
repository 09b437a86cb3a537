package net.drarorel.okms_hz.home.search.model;

/**
 * One project found by the home search. sourceId is the team the project belongs to.
 */
public class SearchProjectModel {

    private String id;
    private String name;
    private String sourceId;
    private String userId;
    /** 0 = running; the project lists also read its end time, "yyyy/MM/dd HH:mm:ss". */
    private int status;
    private String endTime;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getUserId() {
        return userId;
    }

    public int getStatus() {
        return status;
    }

    public String getEndTime() {
        return endTime;
    }
}
