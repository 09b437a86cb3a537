package net.drarorel.okms_hz.home.search.model;

/**
 * One discussion found by the home search. literatureId is the discussed document; appRedirectUrl opens it in the app.
 */
public class SearchDiscussModel {

    private String id;
    private String title;
    private String literatureId;
    private String sourceId;
    private int status;
    private String createUserId;
    private String createUserName;
    private String appRedirectUrl;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getLiteratureId() {
        return literatureId;
    }

    public String getSourceId() {
        return sourceId;
    }

    public int getStatus() {
        return status;
    }

    public String getCreateUserId() {
        return createUserId;
    }

    public String getCreateUserName() {
        return createUserName;
    }

    public String getAppRedirectUrl() {
        return appRedirectUrl;
    }
}
