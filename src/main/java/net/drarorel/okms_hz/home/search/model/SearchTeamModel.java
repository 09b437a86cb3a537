/*
 * Holds one team record from search results as Gson binds it. Each field takes the JSON key named
 * in its @SerializedName, and the nested LeaderBean receives the object under the leader key.
 * Counts, flags and text arrive typed. Keys whose shape the class leaves open are declared Object
 * and keep whatever generic value Gson builds for them. The accessors do no checks or conversion
 * and hand back values exactly as stored.
 */
package net.drarorel.okms_hz.home.search.model;

import com.google.gson.annotations.SerializedName;

/**
 * 描述：搜索团队的model
 */
public class SearchTeamModel {

    /**
     * Stays null when the response has no leader key or sends null for it, so a caller reaching
     * through getLeader() must check for null first.
     */
    @SerializedName("leader")
    private LeaderBean Leader;
    /**
     * Declared Object, so Gson fills it with its generic form of the JSON value: a list for an
     * array, a map for an object, a String, a Boolean, or, under Gson's default settings, a Double
     * for any number.
     */
    @SerializedName("members")
    private Object Members;
    /**
     * Primitive counts stay 0 when the key is missing or its value is null, so a 0 here cannot
     * tell an empty count from an absent one.
     */
    @SerializedName("membersCount")
    private int MembersCount;
    /**
     * Primitive flags stay false when the key is absent or null, which reads the same as an
     * explicit false from the server.
     */
    @SerializedName("canExit")
    private boolean CanExit;
    @SerializedName("canManage")
    private boolean CanManage;
    @SerializedName("documentCount")
    private int DocumentCount;
    @SerializedName("discussCount")
    private int DiscussCount;
    @SerializedName("creationCount")
    private int CreationCount;
    @SerializedName("projectCount")
    private int ProjectCount;
    /**
     * A double, so fractional values survive parsing; no rounding or unit conversion is done in
     * this class.
     */
    @SerializedName("fileSize")
    private double FileSize;
    @SerializedName("currentUserRole")
    private int CurrentUserRole;
    /**
     * Typed Object like Members, so reading it as text needs an instanceof check, since the value
     * may be a String, a number, a map or a list.
     */
    @SerializedName("linkInvitStr")
    private Object LinkInvitStr;
    @SerializedName("isActivity")
    private boolean IsActivity;
    @SerializedName("packageId")
    private int PackageId;
    @SerializedName("packageName")
    private Object PackageName;
    @SerializedName("canApplay")
    private boolean CanApplay;
    @SerializedName("isRelation")
    private boolean IsRelation;
    /**
     * Kept as a String; Gson's String adapter also accepts a numeric JSON value and stores its
     * digits as text, so an id of 42 becomes "42".
     */
    @SerializedName("id")
    private String ID;
    @SerializedName("name")
    private String Name;
    @SerializedName("code")
    private String Code;
    @SerializedName("summary")
    private String Summary;
    @SerializedName("createUserId")
    private String CreateUserID;
    @SerializedName("unitId")
    private String UnitID;
    /**
     * Held as raw text; no date parsing happens here, so any formatting or comparison is left to
     * the caller.
     */
    @SerializedName("postTime")
    private String PostTime;
    @SerializedName("logo")
    private Object Logo;
    @SerializedName("groupType")
    private int GroupType;
    @SerializedName("deptment")
    private Object Deptment;
    @SerializedName("city")
    private String City;
    @SerializedName("district")
    private String District;
    @SerializedName("address")
    private Object Address;
    @SerializedName("website")
    private Object Website;
    @SerializedName("email")
    private Object Email;
    @SerializedName("tel")
    private Object Tel;
    @SerializedName("fax")
    private Object Fax;
    @SerializedName("area")
    private Object Area;
    @SerializedName("authorizedVersionID")
    private Object AuthorizedVersionID;
    @SerializedName("account")
    private String Account;
    @SerializedName("password")
    private Object Password;
    @SerializedName("orgName")
    private String OrgName;
    /**
     * Boxed Integer, unlike the other numbers, so a null or missing value stays null instead of 0;
     * unboxing the result of isIsDelete() into an int then throws a NullPointerException.
     */
    @SerializedName("isDelete")
    private Integer IsDelete;
    @SerializedName("researchFields")
    private Object ResearchFields;

    private boolean isJoin;//是否加入
    public boolean isJoin() {
        return isJoin;
    }

    public void setJoin(boolean join) {
    }
    /**
     * Returns the bound LeaderBean object itself, so changes made through it are seen by every
     * holder of this model.
     */
    public LeaderBean getLeader() {
        return Leader;
    }

    public void setLeader(LeaderBean Leader) {
        this.Leader = Leader;
    }

    public Object getMembers() {
        return Members;
    }

    public void setMembers(Object Members) {
        this.Members = Members;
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

    public int getDocumentCount() {
        return DocumentCount;
    }

    public void setDocumentCount(int DocumentCount) {
        this.DocumentCount = DocumentCount;
    }

    public int getDiscussCount() {
        return DiscussCount;
    }

    public void setDiscussCount(int DiscussCount) {
        this.DiscussCount = DiscussCount;
    }

    public int getCreationCount() {
        return CreationCount;
    }

    public void setCreationCount(int CreationCount) {
        this.CreationCount = CreationCount;
    }

    public int getProjectCount() {
        return ProjectCount;
    }

    public void setProjectCount(int ProjectCount) {
        this.ProjectCount = ProjectCount;
    }

    /**
     * Returns 0.0 when no fileSize came in, because the field is a primitive double.
     */
    public double getFileSize() {
        return FileSize;
    }

    public void setFileSize(double FileSize) {
        this.FileSize = FileSize;
    }

    public int getCurrentUserRole() {
        return CurrentUserRole;
    }

    public void setCurrentUserRole(int CurrentUserRole) {
        this.CurrentUserRole = CurrentUserRole;
    }

    public Object getLinkInvitStr() {
        return LinkInvitStr;
    }

    public void setLinkInvitStr(Object LinkInvitStr) {
        this.LinkInvitStr = LinkInvitStr;
    }

    /**
     * The getter keeps the field's own Is after the boolean is prefix; isIsRelation below is named
     * the same way.
     */
    public boolean isIsActivity() {
        return IsActivity;
    }

    public void setIsActivity(boolean IsActivity) {
        this.IsActivity = IsActivity;
    }

    public int getPackageId() {
        return PackageId;
    }

    public void setPackageId(int PackageId) {
        this.PackageId = PackageId;
    }

    public Object getPackageName() {
        return PackageName;
    }

    public void setPackageName(Object PackageName) {
        this.PackageName = PackageName;
    }

    public boolean isCanApplay() {
        return CanApplay;
    }

    public void setCanApplay(boolean CanApplay) {
        this.CanApplay = CanApplay;
    }

    public boolean isIsRelation() {
        return IsRelation;
    }

    public void setIsRelation(boolean IsRelation) {
        this.IsRelation = IsRelation;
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

    public String getCode() {
        return Code;
    }

    public void setCode(String Code) {
        this.Code = Code;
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

    public Object getLogo() {
        return Logo;
    }

    public void setLogo(Object Logo) {
        this.Logo = Logo;
    }

    public Object getDeptment() {
        return Deptment;
    }

    public void setDeptment(Object Deptment) {
        this.Deptment = Deptment;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String City) {
        this.City = City;
    }

    public String getDistrict() {
        return District;
    }

    public void setDistrict(String District) {
        this.District = District;
    }

    public Object getAddress() {
        return Address;
    }

    public void setAddress(Object Address) {
        this.Address = Address;
    }

    public Object getWebsite() {
        return Website;
    }

    public void setWebsite(Object Website) {
        this.Website = Website;
    }

    public Object getEmail() {
        return Email;
    }

    public void setEmail(Object Email) {
        this.Email = Email;
    }

    public Object getTel() {
        return Tel;
    }

    public void setTel(Object Tel) {
        this.Tel = Tel;
    }

    public Object getFax() {
        return Fax;
    }

    public void setFax(Object Fax) {
        this.Fax = Fax;
    }

    public Object getArea() {
        return Area;
    }

    public void setArea(Object Area) {
        this.Area = Area;
    }

    public Object getAuthorizedVersionID() {
        return AuthorizedVersionID;
    }

    public void setAuthorizedVersionID(Object AuthorizedVersionID) {
        this.AuthorizedVersionID = AuthorizedVersionID;
    }

    public String getAccount() {
        return Account;
    }

    public void setAccount(String Account) {
        this.Account = Account;
    }

    public Object getPassword() {
        return Password;
    }

    public void setPassword(Object Password) {
        this.Password = Password;
    }

    public String getOrgName() {
        return OrgName;
    }

    public void setOrgName(String OrgName) {
        this.OrgName = OrgName;
    }

    /**
     * Returns an Integer rather than a boolean despite the is prefix, and it may be null as noted
     * at the field.
     */
    public Integer isIsDelete() {
        return IsDelete;
    }

    public void setIsDelete(Integer IsDelete) {
        this.IsDelete = IsDelete;
    }

    /**
     * These accessors for GroupType sit after the isIsDelete pair rather than next to the field's
     * other neighbours.
     */
    public int getGroupType() {
        return GroupType;
    }

    public void setGroupType(int GroupType) {
        this.GroupType = GroupType;
    }

    public Object getResearchFields() {
        return ResearchFields;
    }

    public void setResearchFields(Object ResearchFields) {
        this.ResearchFields = ResearchFields;
    }


    /**
     * Declared static, so Gson can create it on its own without an enclosing SearchTeamModel; it
     * is filled from the object under the leader key.
     */
    public static class LeaderBean {

        /**
         * String identifiers bind like the team's own id, so a numeric JSON value is stored as its
         * text.
         */
        @SerializedName("userId")
        private String UserID;
        @SerializedName("userName")
        private String UserName;
        @SerializedName("realName")
        private String RealName;
        /**
         * These Object-typed keys receive Gson's generic values, as described for Members in the
         * outer class, and need a type check before use.
         */
        @SerializedName("logo")
        private Object Logo;
        @SerializedName("unitId")
        private Object UnitID;
        @SerializedName("unitName")
        private Object UnitName;
        @SerializedName("deptName")
        private Object DeptName;
        @SerializedName("positionName")
        private Object PositionName;
        @SerializedName("qq")
        private Object QQ;
        @SerializedName("token")
        private Object Token;
        @SerializedName("tel")
        private String Tel;
        /**
         * Score, Activeness, both ranks and UploadFileNum are primitive ints, so an absent or null
         * key reads as 0.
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
        /**
         * Maps the lowercase email key onto EMail, whose accessors are getEMail and setEMail.
         */
        @SerializedName("email")
        private String EMail;
        @SerializedName("deptId")
        private Object DeptID;
        @SerializedName("deptCode")
        private Object DeptCode;
        @SerializedName("uploadFileNum")
        private int UploadFileNum;
        @SerializedName("weChat")
        private String WeChat;
        /**
         * Kept as one plain String; any structure inside it is not parsed here.
         */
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

        public Object getLogo() {
            return Logo;
        }

        public void setLogo(Object Logo) {
            this.Logo = Logo;
        }

        public Object getUnitID() {
            return UnitID;
        }

        public void setUnitID(Object UnitID) {
            this.UnitID = UnitID;
        }

        public Object getUnitName() {
            return UnitName;
        }

        public void setUnitName(Object UnitName) {
            this.UnitName = UnitName;
        }

        public Object getDeptName() {
            return DeptName;
        }

        public void setDeptName(Object DeptName) {
            this.DeptName = DeptName;
        }

        public Object getPositionName() {
            return PositionName;
        }

        public void setPositionName(Object PositionName) {
            this.PositionName = PositionName;
        }

        public Object getQQ() {
            return QQ;
        }

        public void setQQ(Object QQ) {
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

        public Object getDeptID() {
            return DeptID;
        }

        public void setDeptID(Object DeptID) {
            this.DeptID = DeptID;
        }

        public Object getDeptCode() {
            return DeptCode;
        }

        public void setDeptCode(Object DeptCode) {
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
}
