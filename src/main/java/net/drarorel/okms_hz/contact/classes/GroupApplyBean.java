/*
 * Getter-only record except for the result, which is the one field with a setter, so the status
 * can be changed in place while the other fields keep whatever values were filled in.
 */
package net.drarorel.okms_hz.contact.classes;

/**
 * One application to join a group of the user's. ApplyResult: 0 waiting, 1 agreed, -1 refused.
 */
public class GroupApplyBean {

    private String ID;
    private String UserId;
    private String UserRealName;
    private String ApplyExt;
    private String ApplyTime;
    private String ApproveUserId;
    /**
     * Primitive int, so an instance whose result was never filled reads 0, which on this class's
     * scale means waiting.
     */
    private int ApplyResult;

    public String getID() {
        return ID;
    }

    public String getUserId() {
        return UserId;
    }

    public String getUserRealName() {
        return UserRealName;
    }

    public String getApplyExt() {
        return ApplyExt;
    }

    public String getApplyTime() {
        return ApplyTime;
    }

    public String getApproveUserId() {
        return ApproveUserId;
    }

    public int getApplyResult() {
        return ApplyResult;
    }

    public void setApplyResult(int ApplyResult) {
        this.ApplyResult = ApplyResult;
    }
}
