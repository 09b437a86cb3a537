/*
 * Describes a work group and its people as parsed from JSON with Gson. @SerializedName maps each
 * lower-camel JSON key onto a capitalized private field, and the nested LeaderBean and MembersBean
 * objects hold the leader and each member. All three classes are Serializable, plain holders whose
 * getters and setters only read and write the matching field. Three fields, IsMemember, isAdmin
 * and isCheckd, carry no annotation and are therefore bound under their own Java names.
 */
package net.drarorel.okms_hz.chat.chat.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 类描述：
 * 工作群组详情实体类
 */

public class WorkGroupInfoBean implements Serializable {

    /**
     * leader maps to a LeaderBean holding one user's profile and ranking fields; a missing or null
     * key leaves this null.
     */
    @SerializedName("leader")
    private LeaderBean Leader;
    /**
     * membersCount is stored independently of the members list; nothing here keeps it equal to
     * Members.size(), so the two can differ if the source data differs.
     */
    @SerializedName("membersCount")
    private int MembersCount;
    /**
     * canExit and canManage become false when their keys are missing, because Gson leaves unmapped
     * primitives at their Java default.
     */
    @SerializedName("canExit")
    private boolean CanExit;
    @SerializedName("canManage")
    private boolean CanManage;
    private int IsMemember;//存在群成员为1，不存在为0
    /**
     * id is kept as a String; Gson's string handling also accepts a JSON number here, so numeric
     * and text identifiers both fit.
     */
    @SerializedName("id")
    private String ID;
    @SerializedName("name")
    private String Name;
    @SerializedName("summary")
    private String Summary;
    @SerializedName("createUserId")
    private String CreateUserID;
    @SerializedName("unitId")
    private String UnitID;
    /**
     * postTime is kept as raw text; nothing here parses it into a date.
     */
    @SerializedName("postTime")
    private String PostTime;
    @SerializedName("logo")
    private String Logo;
    /**
     * members becomes a list of MembersBean in JSON order, and stays null rather than empty when
     * the key is missing.
     */
    @SerializedName("members")
    private List<MembersBean> Members;


    /**
     * Returns the stored LeaderBean itself, so changes made through it show in this object.
     */
    public LeaderBean getLeader() {
        return Leader;
    }

    public void setLeader(LeaderBean Leader) {
        this.Leader = Leader;
    }

    public int getMembersCount() {
        return MembersCount;
    }

    public void setMembersCount(int MembersCount) {
        this.MembersCount = MembersCount;
    }

    public boolean isCanExit() {
        return CanExit;
    }

    public void setCanExit(boolean CanExit) {
        this.CanExit = CanExit;
    }

    public boolean isCanManage() {
        return CanManage;
    }

    public void setCanManage(boolean CanManage) {
        this.CanManage = CanManage;
    }

    public int getIsMemember() {
        return IsMemember;
    }

    public void setIsMemember(int IsMemember) {
        this.IsMemember = IsMemember;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getSummary() {
        return Summary;
    }

    public void setSummary(String Summary) {
        this.Summary = Summary;
    }

    public String getCreateUserID() {
        return CreateUserID;
    }

    public void setCreateUserID(String CreateUserID) {
        this.CreateUserID = CreateUserID;
    }

    public String getUnitID() {
        return UnitID;
    }

    public void setUnitID(String UnitID) {
        this.UnitID = UnitID;
    }

    public String getPostTime() {
        return PostTime;
    }

    public void setPostTime(String PostTime) {
        this.PostTime = PostTime;
    }

    public String getLogo() {
        return Logo;
    }

    public void setLogo(String Logo) {
        this.Logo = Logo;
    }

    /**
     * Returns the stored list, not a copy; adding or removing members through it changes this
     * bean, while MembersCount stays as it was.
     */
    public List<MembersBean> getMembers() {
        return Members;
    }

    public void setMembers(List<MembersBean> Members) {
        this.Members = Members;
    }

    /**
     * Holds the leader's profile. It repeats the identity and contact keys of MembersBean and adds
     * qq, weChat, score, activeness, unitRank, deptRank, uploadFileNum and extended, but it has no
     * admin or checked flag.
     */
    public static class LeaderBean implements Serializable {
        @SerializedName("userId")
        private String UserID;
        @SerializedName("userName")
        private String UserName;
        @SerializedName("realName")
        private String RealName;
        @SerializedName("logo")
        private String Logo;
        @SerializedName("unitId")
        private String UnitID;
        @SerializedName("unitName")
        private String UnitName;
        @SerializedName("deptName")
        private String DeptName;
        /**
         * Typed as Object, so Gson keeps whatever JSON value arrives: a string as String, a number
         * as Double, an object as a map, an array as a list, or null.
         */
        @SerializedName("positionName")
        private Object PositionName;
        @SerializedName("qq")
        private String QQ;
        /**
         * Also an Object, decoded the same way as PositionName; callers must check the runtime
         * type before casting.
         */
        @SerializedName("token")
        private Object Token;
        @SerializedName("tel")
        private String Tel;
        /**
         * score, activeness, unitRank and deptRank are ints: a JSON number with a fractional part
         * fails parsing, and missing keys leave 0.
         */
        @SerializedName("score")
        private int Score;
        @SerializedName("activeness")
        private int Activeness;
        @SerializedName("unitRank")
        private int UnitRank;
        @SerializedName("deptRank")
        private int DeptRank;
        @SerializedName("mobilephone")
        private String Mobilephone;
        @SerializedName("email")
        private String EMail;
        @SerializedName("deptId")
        private String DeptID;
        @SerializedName("deptCode")
        private String DeptCode;
        /**
         * uploadFileNum is an int count that stays 0 when its key is absent.
         */
        @SerializedName("uploadFileNum")
        private int UploadFileNum;
        @SerializedName("weChat")
        private String WeChat;
        @SerializedName("extended")
        private String Extended;

        public String getUserID() {
            return UserID;
        }

        public void setUserID(String UserID) {
            this.UserID = UserID;
        }

        public String getUserName() {
            return UserName;
        }

        public void setUserName(String UserName) {
            this.UserName = UserName;
        }

        public String getRealName() {
            return RealName;
        }

        public void setRealName(String RealName) {
            this.RealName = RealName;
        }

        public String getLogo() {
            return Logo;
        }

        public void setLogo(String Logo) {
            this.Logo = Logo;
        }

        public String getUnitID() {
            return UnitID;
        }

        public void setUnitID(String UnitID) {
            this.UnitID = UnitID;
        }

        public String getUnitName() {
            return UnitName;
        }

        public void setUnitName(String UnitName) {
            this.UnitName = UnitName;
        }

        public String getDeptName() {
            return DeptName;
        }

        public void setDeptName(String DeptName) {
            this.DeptName = DeptName;
        }

        /**
         * Returns the raw decoded value; see the field for its possible runtime types.
         */
        public Object getPositionName() {
            return PositionName;
        }

        public void setPositionName(Object PositionName) {
            this.PositionName = PositionName;
        }

        public String getQQ() {
            return QQ;
        }

        public void setQQ(String QQ) {
            this.QQ = QQ;
        }

        public Object getToken() {
            return Token;
        }

        public void setToken(Object Token) {
            this.Token = Token;
        }

        public String getTel() {
            return Tel;
        }

        public void setTel(String Tel) {
            this.Tel = Tel;
        }

        public int getScore() {
            return Score;
        }

        public void setScore(int Score) {
            this.Score = Score;
        }

        public int getActiveness() {
            return Activeness;
        }

        public void setActiveness(int Activeness) {
            this.Activeness = Activeness;
        }

        public int getUnitRank() {
            return UnitRank;
        }

        public void setUnitRank(int UnitRank) {
            this.UnitRank = UnitRank;
        }

        public int getDeptRank() {
            return DeptRank;
        }

        public void setDeptRank(int DeptRank) {
            this.DeptRank = DeptRank;
        }

        public String getMobilephone() {
            return Mobilephone;
        }

        public void setMobilephone(String Mobilephone) {
            this.Mobilephone = Mobilephone;
        }

        public String getEMail() {
            return EMail;
        }

        public void setEMail(String EMail) {
            this.EMail = EMail;
        }

        public String getDeptID() {
            return DeptID;
        }

        public void setDeptID(String DeptID) {
            this.DeptID = DeptID;
        }

        public String getDeptCode() {
            return DeptCode;
        }

        public void setDeptCode(String DeptCode) {
            this.DeptCode = DeptCode;
        }

        public int getUploadFileNum() {
            return UploadFileNum;
        }

        public void setUploadFileNum(int UploadFileNum) {
            this.UploadFileNum = UploadFileNum;
        }

        public String getWeChat() {
            return WeChat;
        }

        public void setWeChat(String WeChat) {
            this.WeChat = WeChat;
        }

        public String getExtended() {
            return Extended;
        }

        public void setExtended(String Extended) {
            this.Extended = Extended;
        }
    }

    public static class MembersBean implements Serializable {

        @SerializedName("userId")
        private String UserID;
        @SerializedName("userName")
        private String UserName;
        @SerializedName("realName")
        private String RealName;
        @SerializedName("logo")
        private String Logo;
        @SerializedName("unitId")
        private String UnitID;
        @SerializedName("unitName")
        private String UnitName;
        @SerializedName("deptName")
        private String DeptName;
        @SerializedName("tel")
        private String Tel;
        @SerializedName("mobilephone")
        private String Mobilephone;
        @SerializedName("email")
        private String EMail;
        /**
         * deptId and deptCode are separate strings; nothing here derives one from the other.
         */
        @SerializedName("deptId")
        private String DeptID;
        @SerializedName("deptCode")
        private String DeptCode;
        /**
         * Unannotated, so with default Gson settings it reads a key spelled isAdmin and stays 0
         * when absent.
         */
        private int isAdmin;//是管理员为1，否则为0
        /**
         * Unannotated like isAdmin; with default Gson settings it binds to a key named isCheckd,
         * and it starts false for every new instance, including each member parsed without that
         * key.
         */
        private boolean isCheckd;

        /**
         * The getter and setter are named isCheckd and setCheckd, which bean-style introspection
         * reads as a property named checkd.
         */
        public boolean isCheckd() {
            return isCheckd;
        }

        public void setCheckd(boolean checkd) {
            isCheckd = checkd;
        }

        public int getIsAdmin() {
            return isAdmin;
        }

        public void setIsAdmin(int isAdmin) {
            this.isAdmin = isAdmin;
        }

        public String getUserID() {
            return UserID;
        }

        public void setUserID(String UserID) {
            this.UserID = UserID;
        }

        public String getUserName() {
            return UserName;
        }

        public void setUserName(String UserName) {
            this.UserName = UserName;
        }

        public String getRealName() {
            return RealName;
        }

        public void setRealName(String RealName) {
            this.RealName = RealName;
        }

        public String getLogo() {
            return Logo;
        }

        public void setLogo(String Logo) {
            this.Logo = Logo;
        }

        public String getUnitID() {
            return UnitID;
        }

        public void setUnitID(String UnitID) {
            this.UnitID = UnitID;
        }

        public String getUnitName() {
            return UnitName;
        }

        public void setUnitName(String UnitName) {
            this.UnitName = UnitName;
        }

        public String getDeptName() {
            return DeptName;
        }

        public void setDeptName(String DeptName) {
            this.DeptName = DeptName;
        }

        public String getTel() {
            return Tel;
        }

        public void setTel(String Tel) {
            this.Tel = Tel;
        }

        public String getMobilephone() {
            return Mobilephone;
        }

        public void setMobilephone(String Mobilephone) {
            this.Mobilephone = Mobilephone;
        }

        public String getEMail() {
            return EMail;
        }

        public void setEMail(String EMail) {
            this.EMail = EMail;
        }

        public String getDeptID() {
            return DeptID;
        }

        public void setDeptID(String DeptID) {
            this.DeptID = DeptID;
        }

        public String getDeptCode() {
            return DeptCode;
        }

        public void setDeptCode(String DeptCode) {
            this.DeptCode = DeptCode;
        }
    }
}
