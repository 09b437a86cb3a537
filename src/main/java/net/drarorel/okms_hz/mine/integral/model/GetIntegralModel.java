/*
 * Records one point transaction: who earned it, who performed it, when, how many points, which
 * rule and source it came from, and whether it counts toward points and contribution. Every
 * accessor only reads or writes its field. Nothing checks ranges or parses the time strings, and
 * nothing keeps the operator's own dept, beneficiary and account-time fields in step with the
 * outer fields of the same names. The operator details live in a nested object that a caller
 * builds and attaches through setOperator or the public field.
 */
package net.drarorel.okms_hz.mine.integral.model;

public class GetIntegralModel {

    //积分操作人信息
    public operator operator;
    private String accountTime;
    //收益用户ID
    private String beneficiariesUserId;
    //收益部门ID
    private String deptId;
    //积分ID
    private String id;
    /**
     * Defaults to false until set; its accessors are named isIsValid and setIsValid rather than
     * isValid.
     */
    private boolean isValid;
    /**
     * Raw text that is never parsed here; ordering or comparing times needs parsing first.
     */
    private String operateTime;
    //操作人用户ID
    private String operatorUserId;
    //收益机构ID
    private String organizationId;
    //作业类型ID
    private String pcrId;
    //本次操作积分值
    private int point;
    //积分规则描述(积分描述)
    private String pointExplain;
    //用户身份名称（免分）
    private String pointIdentityName;
    //resourceId (原始源ID)
    private String sourceId;
    //resourceName (资源名字)
    private String sourceName;
    //是否计入贡献度
    private boolean staticsContribution;
    //是否计入积分
    private boolean staticsPoint;
    //积分类型
    private int type;

    /**
     * Returns the same object as the public operator field, which code can also read or replace
     * directly without this method; null until one is set.
     */
    public GetIntegralModel.operator getOperator() {
        return operator;
    }

    public void setOperator(GetIntegralModel.operator operator) {
        this.operator = operator;
    }

    public String getAccountTime() {
        return accountTime;
    }

    public void setAccountTime(String accountTime) {
        this.accountTime = accountTime;
    }

    public String getBeneficiariesUserId() {
        return beneficiariesUserId;
    }

    public void setBeneficiariesUserId(String beneficiariesUserId) {
        this.beneficiariesUserId = beneficiariesUserId;
    }

    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isIsValid() {
        return isValid;
    }

    public void setIsValid(boolean isValid) {
        this.isValid = isValid;
    }

    public String getOperateTime() {
        return operateTime;
    }

    public void setOperateTime(String operateTime) {
        this.operateTime = operateTime;
    }

    public String getOperatorUserId() {
        return operatorUserId;
    }

    public void setOperatorUserId(String operatorUserId) {
        this.operatorUserId = operatorUserId;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }

    public String getPcrId() {
        return pcrId;
    }

    public void setPcrId(String pcrId) {
        this.pcrId = pcrId;
    }

    public int getPoint() {
        return point;
    }

    /**
     * Any int is accepted, including zero or negative values; no bound is applied here.
     */
    public void setPoint(int point) {
        this.point = point;
    }

    public String getPointExplain() {
        return pointExplain;
    }

    public void setPointExplain(String pointExplain) {
        this.pointExplain = pointExplain;
    }

    public String getPointIdentityName() {
        return pointIdentityName;
    }

    public void setPointIdentityName(String pointIdentityName) {
        this.pointIdentityName = pointIdentityName;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    /**
     * The two flags are independent: a record may count toward contribution, points, both or
     * neither.
     */
    public boolean isStaticsContribution() {
        return staticsContribution;
    }

    public void setStaticsContribution(boolean staticsContribution) {
        this.staticsContribution = staticsContribution;
    }

    public boolean isStaticsPoint() {
        return staticsPoint;
    }

    public void setStaticsPoint(boolean staticsPoint) {
        this.staticsPoint = staticsPoint;
    }

    /**
     * Plain int; this class defines no constants or checks for its values.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Inner (non-static) class: an instance must be created through an existing GetIntegralModel,
     * as model.new operator(), and it holds a hidden reference to that model.
     */
    public class operator {

        /**
         * These dept, beneficiary and account-time fields share names with the outer class but are
         * separate storage; setting one never updates the other.
         */
        private String deptId;
        private String beneficiariesUserId;
        /**
         * Named orgId, whereas the outer class holds organizationId; the two are not linked.
         */
        private String orgId;
        private String accountTime;
        private String realName;
        private String userId;
        private String userName;

        public String getDeptId() {
            return deptId;
        }

        public void setDeptId(String deptId) {
            this.deptId = deptId;
        }

        public String getBeneficiariesUserId() {
            return beneficiariesUserId;
        }

        public void setBeneficiariesUserId(String beneficiariesUserId) {
            this.beneficiariesUserId = beneficiariesUserId;
        }

        public String getOrgId() {
            return orgId;
        }

        public void setOrgId(String orgId) {
            this.orgId = orgId;
        }

        public String getAccountTime() {
            return accountTime;
        }

        public void setAccountTime(String accountTime) {
            this.accountTime = accountTime;
        }

        public String getRealName() {
            return realName;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        /**
         * userId here and operatorUserId on the outer record are separate fields; nothing copies
         * one to the other.
         */
        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }
    }
}
