/*
 * Plain serializable holder for four string fields describing a file linked to a reimbursement
 * record; every setter stores its value as given, null included, with no checks, and every getter
 * returns it unchanged.
 */
package net.drarorel.okms_hz.team.team.team.bill.model;

import java.io.Serializable;

public class billUpLoadFileBean implements Serializable {

    private String fileCode;
    private String title;
    private String reimburseId;
    private String type;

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

    public String getReimburseId() {
        return reimburseId;
    }

    public void setReimburseId(String reimburseId) {
        this.reimburseId = reimburseId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
