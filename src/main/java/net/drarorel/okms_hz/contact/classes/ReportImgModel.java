package net.drarorel.okms_hz.contact.classes;

/**
 * Answer of a file upload: where the uploaded file can be read.
 */
public class ReportImgModel {

    private String DownloadUrl;

    public String getDownloadUrl() {
        return DownloadUrl;
    }
}
