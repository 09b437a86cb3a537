/*
 * Mutable holder for one reimbursement bill with plain accessors. It is Serializable, and so is
 * its nested type billFileBean, so a bill with its attachment list can be written whole into an
 * extra. The List object set into files must itself be serializable for that to work.
 */
package net.drarorel.okms_hz.team.team.team.bill.model;

import java.io.Serializable;
import java.util.List;

/**
 * One reimbursement bill (searchReimburseManage). status: 0 and 4 waiting to be dealt with, 1 agreed,
 * 2 refused, 3 waiting to be submitted. files are its attachments. Serializable, as the whole bill
 * goes to the detail screens in the "billBean" extra.
 */
public class billBean implements Serializable {

    private String id;
    private String title;
    /**
     * Two values, 0 and 4, mean the same waiting state, so a check for waiting must test both.
     * Since 0 is also the default when status was never set, an unset bill reads as waiting.
     */
    private int status;
    private String createUserId;
    private String createUserName;
    private String createTime;
    /**
     * dealUserName, dealTime and dealContent are not tied to status by any code here; each is null
     * until set, whatever the status.
     */
    private String dealUserName;
    private String dealTime;
    private String dealContent;
    /**
     * The getter returns the same list that was set, with no copy, and it is null when never set,
     * so callers must check before iterating.
     */
    private List<billFileBean> files;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCreateUserId() {
        return createUserId;
    }

    public void setCreateUserId(String createUserId) {
        this.createUserId = createUserId;
    }

    public String getCreateUserName() {
        return createUserName;
    }

    public void setCreateUserName(String createUserName) {
        this.createUserName = createUserName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getDealUserName() {
        return dealUserName;
    }

    public void setDealUserName(String dealUserName) {
        this.dealUserName = dealUserName;
    }

    public String getDealTime() {
        return dealTime;
    }

    public void setDealTime(String dealTime) {
        this.dealTime = dealTime;
    }

    public String getDealContent() {
        return dealContent;
    }

    public void setDealContent(String dealContent) {
        this.dealContent = dealContent;
    }

    public List<billFileBean> getFiles() {
        return files;
    }

    public void setFiles(List<billFileBean> files) {
        this.files = files;
    }

}
