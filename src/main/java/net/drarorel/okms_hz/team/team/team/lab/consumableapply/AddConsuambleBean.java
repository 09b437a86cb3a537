/*
 * Serializable holder for one consumable application: applicant name, auditor id and name, reason,
 * group id, telephone, an id, and the list of ConsumablesApplicationDetail rows. It has no logic:
 * each setter stores its argument as given, and each getter returns the field, so any field left
 * unset reads back as null. Because it is Serializable, its detail rows must be serializable too,
 * and ConsumablesApplicationDetail is.
 */
package net.drarorel.okms_hz.team.team.team.lab.consumableapply;

import java.io.Serializable;
import java.util.List;

public class AddConsuambleBean implements Serializable {

    private String applyUserName;
    //审核人id
    private String auditUserId;
    //审核人名称
    private String auditUserName;
    //耗材信息
    private List<ConsumablesApplicationDetail> consumablesApplicationDetails;
    //申请事由
    private String applyReason;
    //组id
    private String groupId;
    private String telephone;
    private String id;

    public void setApplyUserName(String applyUserName) {
        this.applyUserName = applyUserName;
    }

    public void setAuditUserId(String auditUserId) {
        this.auditUserId = auditUserId;
    }

    public void setAuditUserName(String auditUserName) {
        this.auditUserName = auditUserName;
    }

    /**
     * The list reference itself is stored, so later changes the caller makes to its list show
     * through this bean.
     */
    public void setConsumablesApplicationDetails(List<ConsumablesApplicationDetail> consumablesApplicationDetails) {
        this.consumablesApplicationDetails = consumablesApplicationDetails;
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

    public String getApplyUserName() {
        return applyUserName;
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

    public String getApplyReason() {
        return applyReason;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
