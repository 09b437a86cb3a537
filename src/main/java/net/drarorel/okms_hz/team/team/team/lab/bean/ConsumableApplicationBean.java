/*
 * Holds one consumable application record: who applied and why, the group it belongs to, its time
 * range, its number and amount, its review outcome and its line items. It is a plain field
 * container with a getter and a setter for each field and no other logic. Because it implements
 * Serializable it can go through Java serialization, which succeeds only when the contained detail
 * list and each of its elements are serializable too. Every value except status is kept as a
 * String, so dates and the amount are neither parsed nor checked here.
 */
package net.drarorel.okms_hz.team.team.team.lab.bean;

import java.io.Serializable;
import java.util.List;

import net.drarorel.okms_hz.team.team.team.lab.consumableapply.ConsumablesApplicationDetail;

public class ConsumableApplicationBean implements Serializable {

    //应用ID
    private String id;
    //应用标题
    private String applyTitle;
    //应用主体名称
    private String applyUserName;
    //应用主体ID
    private String applyUserId;
    //实验室ID
    private String groupId;
    //申请人电话
    private String telephone;
    //申请理由
    private String applyReason;
    //开始日期
    private String startTime;
    //结束日期
    private String endTime;

    /**
     * This getter sits before its field; member order has no effect in Java.
     */
    public String getApplyNo() {
        return applyNo;
    }

    //编号
    private String applyNo;
    //耗材金额
    private String totolMoney;



    //状态
    private int status;
    //审核内容
    private String auditContent;
    //审核用户
    private String auditUserId;
    //审核用户名称
    private String auditUserName;
    //审核时间
    private String auditTime;
    //创建时间
    private String createTime;

    /**
     * Line items of the application. The list is stored and returned by reference, so a caller
     * that changes the returned list changes this bean's contents.
     */
    private List<ConsumablesApplicationDetail> consumablesApplicationDetails;

    /**
     * The amount is stored as received text with no numeric format enforced, so callers that do
     * arithmetic on it must parse it themselves.
     */
    public void setTotolMoney(String totolMoney) {
        this.totolMoney = totolMoney;
    }

    public void setApplyReason(String applyReason) {
        this.applyReason = applyReason;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setApplyUserId(String applyUserId) {
        this.applyUserId = applyUserId;
    }

    public void setApplyUserName(String applyUserName) {
        this.applyUserName = applyUserName;
    }

    public void setAuditContent(String auditContent) {
        this.auditContent = auditContent;
    }

    public void setAuditUserId(String auditUserId) {
        this.auditUserId = auditUserId;
    }

    public void setAuditUserName(String auditUserName) {
        this.auditUserName = auditUserName;
    }

    /**
     * The setter keeps the caller's list instance rather than a copy.
     */
    public void setConsumablesApplicationDetails(List<ConsumablesApplicationDetail> consumablesApplicationDetails) {
        this.consumablesApplicationDetails = consumablesApplicationDetails;
    }

    /**
     * Audit and creation times are plain text; no date pattern is enforced when they are set.
     */
    public void setAuditTime(String auditTime) {
        this.auditTime = auditTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setApplyNo(String applyNo) {
        this.applyNo = applyNo;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setApplyTitle(String applyTitle) {
        this.applyTitle = applyTitle;
    }

    /**
     * status is a primitive int, so a record whose status was never set reads as 0.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public String getTotolMoney() {
        return totolMoney;
    }

    public String getApplyReason() {
        return applyReason;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getApplyUserId() {
        return applyUserId;
    }

    public String getApplyUserName() {
        return applyUserName;
    }

    public String getAuditContent() {
        return auditContent;
    }

    public String getAuditUserId() {
        return auditUserId;
    }

    public String getAuditUserName() {
        return auditUserName;
    }

    public List<ConsumablesApplicationDetail> getConsumablesApplicationDetails() {
        return consumablesApplicationDetails;
    }

    public String getAuditTime() {
        return auditTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getId() {
        return id;
    }

    public String getApplyTitle() {
        return applyTitle;
    }

    public int getStatus() {
        return status;
    }
}
