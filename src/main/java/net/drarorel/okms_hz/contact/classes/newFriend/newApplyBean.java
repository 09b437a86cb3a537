/*
 * Holds one apply record as read from or written to JSON with Gson. Each private field carries a
 * @SerializedName key equal to its own name, so Gson fills the fields directly by reflection. The
 * getters and setters only read and replace those fields, with no checks. The class is
 * Serializable, so instances can also pass through Java serialization, for example nested inside
 * newToDoBean.
 */
package net.drarorel.okms_hz.contact.classes.newFriend;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class newApplyBean implements Serializable {

    /**
     * The explicit key ties the JSON name to the field, so renaming the field does not change the
     * wire format. Keys absent from the JSON leave int fields at 0 and String fields at null.
     */
    @SerializedName("id")
    private int id;
    @SerializedName("toId")
    private String toId;
    @SerializedName("fromUserId")
    private String fromUserId;
    @SerializedName("fromUserName")
    private String fromUserName;
    @SerializedName("toName")
    private String toName;
    /**
     * isGroup, type and result are kept as raw ints exactly as received, and no value range is
     * checked here. A missing key reads as 0, which callers cannot tell apart from an explicit 0.
     */
    @SerializedName("isGroup")
    private int isGroup;
    @SerializedName("type")
    private int type;
    @SerializedName("result")
    private int result;
    /**
     * Times are kept as the raw strings from the JSON and are never parsed here, so any format or
     * time zone handling is left to the caller.
     */
    @SerializedName("applyTime")
    private String applyTime;
    @SerializedName("applyExt")
    private String applyExt;
    @SerializedName("auditTime")
    private String auditTime;
    @SerializedName("auditExt")
    private String auditExt;
    @SerializedName("fromRealName")
    private String fromRealName;
    @SerializedName("toUserId")
    private String toUserId;
    @SerializedName("toRealName")
    private String toRealName;
    @SerializedName("fromPhoto")
    private String fromPhoto;
    @SerializedName("toPhoto")
    private String toPhoto;


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    public String getFromUserName() {
        return fromUserName;
    }

    public void setFromUserName(String fromUserName) {
        this.fromUserName = fromUserName;
    }

    public String getToName() {
        return toName;
    }

    public void setToName(String toName) {
        this.toName = toName;
    }

    public int getIsGroup() {
        return isGroup;
    }

    public void setIsGroup(int isGroup) {
        this.isGroup = isGroup;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getApplyTime() {
        return applyTime;
    }

    public void setApplyTime(String applyTime) {
        this.applyTime = applyTime;
    }

    public String getApplyExt() {
        return applyExt;
    }

    public void setApplyExt(String applyExt) {
        this.applyExt = applyExt;
    }

    public String getAuditTime() {
        return auditTime;
    }

    public void setAuditTime(String auditTime) {
        this.auditTime = auditTime;
    }

    public String getAuditExt() {
        return auditExt;
    }

    public void setAuditExt(String auditExt) {
        this.auditExt = auditExt;
    }

    public String getFromRealName() {
        return fromRealName;
    }

    public void setFromRealName(String fromRealName) {
        this.fromRealName = fromRealName;
    }

    public String getToUserId() {
        return toUserId;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public String getToRealName() {
        return toRealName;
    }

    public void setToRealName(String toRealName) {
        this.toRealName = toRealName;
    }

    public String getFromPhoto() {
        return fromPhoto;
    }

    public void setFromPhoto(String fromPhoto) {
        this.fromPhoto = fromPhoto;
    }

    public String getToPhoto() {
        return toPhoto;
    }

    public void setToPhoto(String toPhoto) {
        this.toPhoto = toPhoto;
    }

    /**
     * toId and toUserId are separate keys, each stored and returned independently, with no link
     * kept between them.
     */
    public String getToId() {
        return toId;
    }

    public void setToId(String toId) {
        this.toId = toId;
    }
}
