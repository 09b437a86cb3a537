package net.drarorel.okms_hz.home.home.m;

/**
 * The app version info from the update check. mustUpdate 1 forces the update; other carries the splash image URL.
 */
public class AppUpdateModel {

    private String downloadUrl;
    private String serverVersion;
    private String versionSummary;
    private int mustUpdate;
    private Object other;

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getServerVersion() {
        return serverVersion;
    }

    public String getVersionSummary() {
        return versionSummary;
    }

    public int getMustUpdate() {
        return mustUpdate;
    }

    public Object getOther() {
        return other;
    }
}
