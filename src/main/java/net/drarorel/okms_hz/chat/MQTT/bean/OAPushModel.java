/*
 * Holds the fields of one push notification, with plain getters and setters and no logic. Field
 * names are spelled like the keys in the sample payload above, so renaming a field breaks any
 * by-name mapping to those keys.
 */
package net.drarorel.okms_hz.chat.MQTT.bean;

import java.util.List;

/**
 * 推送实体类
 */
public class OAPushModel {

    /**
     * Content : 用户邀请您参与讨论
     * DetailUrl :
     * ID :
     * SchemeName :
     * SchemeTypeName : null
     * StatusCode : 1
     * TaskDate : 2018-09-04
     * ThreadDate : 2018-08-31 16:44:28
     * ToUids :
     * Type : DiscussionChanged
     */

    private String Content;
    private String DetailUrl;
    private String ID;
    private String SchemeName;
    /**
     * Typed Object because the sample shows null here, so no concrete type is fixed.
     */
    private Object SchemeTypeName;
    /**
     * Being a primitive int, StatusCode reads 0 when never set; it cannot tell "absent" apart from
     * a real zero.
     */
    private int StatusCode;
    /**
     * In the sample TaskDate is a date only, while ThreadDate also has a time of day. Both stay
     * strings, so callers parse them in their own format.
     */
    private String TaskDate;
    private String ThreadDate;
    /**
     * Type names the event kind, for example DiscussionChanged in the sample.
     */
    private String Type;
    private List<String> ToUids;

    public String getContent() {
        return Content;
    }

    public void setContent(String Content) {
        this.Content = Content;
    }

    public String getDetailUrl() {
        return DetailUrl;
    }

    public void setDetailUrl(String DetailUrl) {
        this.DetailUrl = DetailUrl;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getSchemeName() {
        return SchemeName;
    }

    public void setSchemeName(String SchemeName) {
        this.SchemeName = SchemeName;
    }

    public Object getSchemeTypeName() {
        return SchemeTypeName;
    }

    public void setSchemeTypeName(Object SchemeTypeName) {
        this.SchemeTypeName = SchemeTypeName;
    }

    public int getStatusCode() {
        return StatusCode;
    }

    public void setStatusCode(int StatusCode) {
        this.StatusCode = StatusCode;
    }

    public String getTaskDate() {
        return TaskDate;
    }

    public void setTaskDate(String TaskDate) {
        this.TaskDate = TaskDate;
    }

    public String getThreadDate() {
        return ThreadDate;
    }

    public void setThreadDate(String ThreadDate) {
        this.ThreadDate = ThreadDate;
    }

    public String getType() {
        return Type;
    }

    public void setType(String Type) {
        this.Type = Type;
    }

    public List<String> getToUids() {
        return ToUids;
    }

    /**
     * Stores the caller's list by reference, without copying it.
     */
    public void setToUids(List<String> ToUids) {
        this.ToUids = ToUids;
    }
}
