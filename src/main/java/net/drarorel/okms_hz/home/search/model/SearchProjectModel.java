package net.drarorel.okms_hz.home.search.model;

/**
 * One project found by the home search. sourceId is the team the project belongs to.
 */
public class SearchProjectModel {

    private String id;
    private String name;
    private String sourceId;
    private String userId;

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
}
