/*
 * Holds one membership-application record as Gson builds it from JSON. Each field carries a
 * @SerializedName whose string is the JSON key, so Gson matches keys by that string rather than by
 * the capitalised Java field name. The nested ApplyUserEntity is filled from the "applyUser" JSON
 * object and reached through getApplyUser. The getters and setters only read and write fields,
 * with no checks or conversion, so callers get back exactly what the JSON held, including null for
 * absent string keys.
 */
package net.drarorel.okms_hz.team.groups.bean;

import com.google.gson.annotations.SerializedName;

public class MemberCheckBean {

    /**
     * The annotation string, not the field name, decides the JSON binding. Renaming GroupName is
     * harmless, but changing "groupName" would leave the field null after parsing.
     */
    @SerializedName("groupName")
    private String GroupName;
    @SerializedName("status")
    private int Status;
    @SerializedName("applyUser")
    private ApplyUserEntity ApplyUser;
    @SerializedName("userId")
    private String UserID;
    @SerializedName("isReminder")
    private int IsReminder;
    @SerializedName("postTime")
    private String PostTime;
    @SerializedName("id")
    private String ID;
    @SerializedName("groupId")
    private String GroupID;
    @SerializedName("createUserId")
    private String CreateUserID;
    @SerializedName("reason")
    private String Reason;

    public void setGroupName(String GroupName) {
        this.GroupName = GroupName;
    }

    public void setStatus(int Status) {
        this.Status = Status;
    }

    /**
     * Stores the given reference without copying it, so later changes made through either
     * reference are seen by both.
     */
    public void setApplyUser(ApplyUserEntity ApplyUser) {
        this.ApplyUser = ApplyUser;
    }

    public void setPostTime(String PostTime) {
        this.PostTime = PostTime;
    }

    public void setUserID(String UserID) {
        this.UserID = UserID;
    }

    public void setCreateUserID(String CreateUserID) {
        this.CreateUserID = CreateUserID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setIsReminder(int IsReminder) {
        this.IsReminder = IsReminder;
    }

    public void setReason(String Reason) {
        this.Reason = Reason;
    }

    public void setGroupID(String GroupID) {
        this.GroupID = GroupID;
    }

    public String getGroupName() {
        return GroupName;
    }

    public int getStatus() {
        return Status;
    }

    public ApplyUserEntity getApplyUser() {
        return ApplyUser;
    }

    public String getPostTime() {
        return PostTime;
    }

    public String getUserID() {
        return UserID;
    }

    public String getCreateUserID() {
        return CreateUserID;
    }

    public String getID() {
        return ID;
    }

    public int getIsReminder() {
        return IsReminder;
    }

    public String getReason() {
        return Reason;
    }

    public String getGroupID() {
        return GroupID;
    }

    public class ApplyUserEntity {
        @SerializedName("qq")
        private String QQ;
        @SerializedName("weChat")
        private String WeChat;
        @SerializedName("userName")
        private String UserName;
        @SerializedName("positionName")
        private String PositionName;
        @SerializedName("extended")
        private String Extended;
        @SerializedName("mobilephone")
        private String Mobilephone;
        @SerializedName("unitName")
        private String UnitName;
        @SerializedName("token")
        private String Token;
        @SerializedName("activeness")
        private int Activeness;
        @SerializedName("email")
        private String EMail;
        @SerializedName("deptId")
        private String DeptID;
        @SerializedName("logo")
        private String Logo;
        @SerializedName("score")
        private int Score;
        @SerializedName("unitId")
        private String UnitID;
        @SerializedName("deptCode")
        private String DeptCode;
        @SerializedName("userId")
        private String UserID;
        @SerializedName("unitRank")
        private int UnitRank;
        @SerializedName("tel")
        private String Tel;
        @SerializedName("realName")
        private String RealName;
        @SerializedName("deptName")
        private String DeptName;
        @SerializedName("uploadFileNum")
        private int UploadFileNum;
        @SerializedName("deptRank")
        private int DeptRank;

        public void setQQ(String QQ) {
            this.QQ = QQ;
        }

        public void setWeChat(String WeChat) {
            this.WeChat = WeChat;
        }

        public void setUserName(String UserName) {
            this.UserName = UserName;
        }

        public void setPositionName(String PositionName) {
            this.PositionName = PositionName;
        }

        public void setExtended(String Extended) {
            this.Extended = Extended;
        }

        public void setMobilephone(String Mobilephone) {
            this.Mobilephone = Mobilephone;
        }

        public void setUnitName(String UnitName) {
            this.UnitName = UnitName;
        }

        public void setToken(String Token) {
            this.Token = Token;
        }

        public void setActiveness(int Activeness) {
            this.Activeness = Activeness;
        }

        public void setEMail(String EMail) {
            this.EMail = EMail;
        }

        public void setDeptID(String DeptID) {
            this.DeptID = DeptID;
        }

        public void setLogo(String Logo) {
            this.Logo = Logo;
        }

        public void setScore(int Score) {
            this.Score = Score;
        }

        public void setUnitID(String UnitID) {
            this.UnitID = UnitID;
        }

        public void setDeptCode(String DeptCode) {
            this.DeptCode = DeptCode;
        }

        public void setUserID(String UserID) {
            this.UserID = UserID;
        }

        public void setUnitRank(int UnitRank) {
            this.UnitRank = UnitRank;
        }

        public void setTel(String Tel) {
            this.Tel = Tel;
        }

        public void setRealName(String RealName) {
            this.RealName = RealName;
        }

        public void setDeptName(String DeptName) {
            this.DeptName = DeptName;
        }

        public void setUploadFileNum(int UploadFileNum) {
            this.UploadFileNum = UploadFileNum;
        }

        public void setDeptRank(int DeptRank) {
            this.DeptRank = DeptRank;
        }

        public String getQQ() {
            return QQ;
        }

        public String getWeChat() {
            return WeChat;
        }

        public String getUserName() {
            return UserName;
        }

        public String getPositionName() {
            return PositionName;
        }

        public String getExtended() {
            return Extended;
        }

        public String getMobilephone() {
            return Mobilephone;
        }

        public String getUnitName() {
            return UnitName;
        }

        public String getToken() {
            return Token;
        }

        public int getActiveness() {
            return Activeness;
        }

        public String getEMail() {
            return EMail;
        }

        public String getDeptID() {
            return DeptID;
        }

        public String getLogo() {
            return Logo;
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

        /**
         * Returns the id read from inside "applyUser". It is a separate field from
         * MemberCheckBean.getUserID, so the two can hold different values.
         */
        public String getUserID() {
            return UserID;
        }

        public int getUnitRank() {
            return UnitRank;
        }

        public String getTel() {
            return Tel;
        }

        public String getRealName() {
            return RealName;
        }

        public String getDeptName() {
            return DeptName;
        }

        public int getUploadFileNum() {
            return UploadFileNum;
        }

        /**
         * Returns 0 both for a real rank of 0 and for a response that has no "deptRank" key.
         */
        public int getDeptRank() {
            return DeptRank;
        }
    }
}
