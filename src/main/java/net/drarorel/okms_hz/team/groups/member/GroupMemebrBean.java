/*
 * Gson data holder for one group member's profile: identity, contact details, department and unit,
 * role, scoring counters, and a local check flag. Fields marked with @SerializedName map to the
 * camel-case JSON keys given in the annotation. Unannotated fields use their exact Java names as
 * keys under Gson's default naming. The accessors are plain get and set pairs with no validation,
 * so a field whose key is absent stays null, zero or false.
 */
package net.drarorel.okms_hz.team.groups.member;

import com.google.gson.annotations.SerializedName;

public class GroupMemebrBean {

    /**
     * Renaming a Java field leaves its JSON key unchanged. Editing the annotation value changes
     * the key that is read and written.
     */
    @SerializedName("realName")
    private String RealName;
    @SerializedName("userId")
    private String UserID;
    @SerializedName("extended")
    private String Extended;
    @SerializedName("unitId")
    private String UnitID;


    public void setWeChat(String weChat) {
        WeChat = weChat;
    }

    public void setExtended(String extended) {
        Extended = extended;
    }

    public void setToken(String token) {
        Token = token;
    }

    /**
     * Where a field sits among the methods has no effect on how Gson maps it.
     */
    @SerializedName("token")
    private String Token;
    @SerializedName("weChat")
    private String WeChat;

    public void setActiveness(int activeness) {
        Activeness = activeness;
    }

    public void setDeptID(String deptID) {
        DeptID = deptID;
    }

    public void setLogOutUrl(String logOutUrl) {
        LogOutUrl = logOutUrl;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public void setUnitRank(int unitRank) {
        UnitRank = unitRank;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setDeptName(String deptName) {
        DeptName = deptName;
    }

    public void setQQ(String QQ) {
        this.QQ = QQ;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public void setPositionName(String positionName) {
        PositionName = positionName;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }

    public void setMobilephone(String mobilephone) {
        Mobilephone = mobilephone;
    }

    public void setUnitName(String unitName) {
        UnitName = unitName;
    }

    public void setCanManageBackground(boolean canManageBackground) {
        CanManageBackground = canManageBackground;
    }

    public void setEMail(String EMail) {
        this.EMail = EMail;
    }

    public void setLogo(String logo) {
        Logo = logo;
    }

    public void setRoleTypeID(int roleTypeID) {
        RoleTypeID = roleTypeID;
    }

    public void setScore(int score) {
        Score = score;
    }

    public void setUnitID(String unitID) {
        UnitID = unitID;
    }

    public void setDeptCode(String deptCode) {
        DeptCode = deptCode;
    }

    public void setUnitLogoUrl(String unitLogoUrl) {
        UnitLogoUrl = unitLogoUrl;
    }

    public void setTel(String tel) {
        Tel = tel;
    }

    public void setRealName(String realName) {
        RealName = realName;
    }

    public void setUploadFileNum(int uploadFileNum) {
        UploadFileNum = uploadFileNum;
    }

    public void setDeptRank(int deptRank) {
        DeptRank = deptRank;
    }

    public String getWeChat() {
        return WeChat;
    }

    public String getExtended() {
        return Extended;
    }

    public String getToken() {
        return Token;
    }

    /**
     * Numeric fields stay 0 when their key is missing. A JSON null for a primitive int is also
     * skipped by Gson, so it stays 0 as well.
     */
    @SerializedName("activeness")
    private int Activeness;
    @SerializedName("deptId")
    private String DeptID;
    @SerializedName("deptName")
    private String DeptName;
    @SerializedName("qq")
    private String QQ;
    @SerializedName("userName")
    private String UserName;
    @SerializedName("positionName")
    private String PositionName;
    @SerializedName("mobilephone")
    private String Mobilephone;
    @SerializedName("unitName")
    private String UnitName;
    @SerializedName("email")
    private String EMail;
    @SerializedName("logo")
    private String Logo;
    @SerializedName("score")
    private int Score;

    @SerializedName("deptCode")
    private String DeptCode;
    @SerializedName("tel")
    private String Tel;
    @SerializedName("uploadFileNum")
    private int UploadFileNum;
    @SerializedName( "deptRank")
    private int DeptRank;

    /**
     * No annotation here, so Gson matches only the key RoleTypeID spelled exactly as the field. A
     * camel-case roleTypeId key would leave this at 0.
     */
    private int RoleTypeID;

    /**
     * These fields are unannotated too, so their keys are ImageUrl, LogOutUrl, id, UnitRank,
     * CanManageBackground and UnitLogoUrl exactly. A missing CanManageBackground reads as false.
     */
    private String ImageUrl;
    private String LogOutUrl;
    private String id;
    private int UnitRank;
    private boolean CanManageBackground;


    private String UnitLogoUrl;

    public int getActiveness() {
        return Activeness;
    }

    public String getDeptID() {
        return DeptID;
    }

    public String getLogOutUrl() {
        return LogOutUrl;
    }

    public String getUserID() {
        return UserID;
    }

    public int getUnitRank() {
        return UnitRank;
    }

    public String getId() {
        return id;
    }

    public String getDeptName() {
        return DeptName;
    }

    public String getQQ() {
        return QQ;
    }

    public String getUserName() {
        return UserName;
    }

    public String getPositionName() {
        return PositionName;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public String getMobilephone() {
        return Mobilephone;
    }

    public String getUnitName() {
        return UnitName;
    }

    public boolean isCanManageBackground() {
        return CanManageBackground;
    }

    public String getEMail() {
        return EMail;
    }

    public String getLogo() {
        return Logo;
    }

    public int getRoleTypeID() {
        return RoleTypeID;
    }

    public int getScore() {
        return Score;
    }

    public String getUnitID() {
        return UnitID;
    }

    public String getDeptCode() {
        return DeptCode;
    }

    public String getUnitLogoUrl() {
        return UnitLogoUrl;
    }

    public String getTel() {
        return Tel;
    }

    public String getRealName() {
        return RealName;
    }

    public int getUploadFileNum() {
        return UploadFileNum;
    }

    public int getDeptRank() {
        return DeptRank;
    }

    /**
     * Unannotated, so when this bean is serialized Gson writes the flag under the key isCheck, and
     * reads it back from that key.
     */
    private boolean isCheck;
    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }
}
