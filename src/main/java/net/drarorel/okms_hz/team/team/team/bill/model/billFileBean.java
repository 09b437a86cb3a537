package net.drarorel.okms_hz.team.team.team.bill.model;

import java.io.Serializable;

/**
 * One file attached to a bill. type is the file extension, picked from the file code for the icon.
 * Serializable, as it travels inside billBean.
 */
public class billFileBean implements Serializable {

    private String id;
    private String fileCode;
    private String title;
    private String type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFileCode() {
        return fileCode;
    }

    public void setFileCode(String fileCode) {
        this.fileCode = fileCode;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

}
