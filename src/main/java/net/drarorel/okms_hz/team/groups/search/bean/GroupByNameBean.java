/*
 * Holds one group's data as private fields, each with a getter and setter that neither check nor
 * change the value, plus a separate join flag and a nested leader record. Unset values stay at
 * Java defaults: null for strings and the leader, zero for numbers and false for flags. Boolean
 * fields whose names start with Is or Can get accessors built from the whole field name, such as
 * isIsRelation and isCanManage.
 */
package net.drarorel.okms_hz.team.groups.search.bean;

public class GroupByNameBean {
    /**
     * Starts false, so a bean counts as not joined until setJoin(true) is called.
     */
    private boolean isJoin;

    public boolean isJoin() {
        return isJoin;
    }

    public void setJoin(boolean join) {
        isJoin = join;
    }

    /**
     * Count fields are int and read 0 until set, so a zero cannot be told apart from a value that
     * was never set.
     */
    private int DocumentCount;
    private boolean CanApplay;
    private String Account;
    private String Email;
    private LeaderEntity Leader;
    private String Address;
    /**
     * PackageName and PackageId are set independently; nothing here keeps them consistent.
     */
    private String PackageName;
    private int DiscussCount;
    private int MembersCount;
    private String CreateUserID;
    private String Website;
    private String OrgName;
    private String ResearchFields;
    /**
     * An int, unlike the String id fields such as CreateUserID and UnitID.
     */
    private int AuthorizedVersionID;
    private String Name;
    /**
     * Stored as given; no parsing or reformatting happens in this class.
     */
    private String PostTime;
    private boolean CanExit;
    private String Deptment;
    private int CurrentUserRole;
    private boolean IsRelation;
    private String ID;
    private String LinkInvitStr;
    private String Password;
    private int ProjectCount;
    private String City;
    private boolean IsActivity;
    private boolean CanManage;
    private String Code;
    private int CreationCount;
    private String Logo;
    private String Area;
    private String UnitID;
    /**
     * An int with no fixed set of values in this class; it reads 0 until set.
     */
    private int GroupType;
    private boolean IsDelete;
    private String Summary;
    private int PackageId;
    private String Tel;
    private String Fax;
    private String District;
    /**
     * Members is a single String, separate from the int MembersCount, and the class does not tie
     * the two together.
     */
    private String Members;
    /**
     * The only floating-point field; it reads 0.0 until set.
     */
    private double FileSize;

    /**
     * Setters store their argument as is, with no null, trimming or range checks, and change no
     * other field.
     */
    public void setDocumentCount(int DocumentCount) {
        this.DocumentCount = DocumentCount;
    }

    public void setCanApplay(boolean CanApplay) {
        this.CanApplay = CanApplay;
    }

    public void setAccount(String Account) {
        this.Account = Account;
    }

    public void setEmail(String Email) {
        this.Email = Email;
    }

    /**
     * Stores the reference, so later changes to that LeaderEntity show through this bean.
     */
    public void setLeader(LeaderEntity Leader) {
        this.Leader = Leader;
    }

    public void setAddress(String Address) {
        this.Address = Address;
    }

    public void setPackageName(String PackageName) {
        this.PackageName = PackageName;
    }

    public void setDiscussCount(int DiscussCount) {
        this.DiscussCount = DiscussCount;
    }

    public void setMembersCount(int MembersCount) {
        this.MembersCount = MembersCount;
    }

    public void setCreateUserID(String CreateUserID) {
        this.CreateUserID = CreateUserID;
    }

    public void setWebsite(String Website) {
        this.Website = Website;
    }

    public void setOrgName(String OrgName) {
        this.OrgName = OrgName;
    }

    public void setResearchFields(String ResearchFields) {
        this.ResearchFields = ResearchFields;
    }

    public void setAuthorizedVersionID(int AuthorizedVersionID) {
        this.AuthorizedVersionID = AuthorizedVersionID;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public void setPostTime(String PostTime) {
        this.PostTime = PostTime;
    }

    public void setCanExit(boolean CanExit) {
        this.CanExit = CanExit;
    }

    public void setDeptment(String Deptment) {
        this.Deptment = Deptment;
    }

    public void setCurrentUserRole(int CurrentUserRole) {
        this.CurrentUserRole = CurrentUserRole;
    }

    /**
     * The setter keeps the Is prefix of the field, giving the pair setIsRelation and isIsRelation;
     * setIsActivity and setIsDelete follow the same pattern.
     */
    public void setIsRelation(boolean IsRelation) {
        this.IsRelation = IsRelation;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setLinkInvitStr(String LinkInvitStr) {
        this.LinkInvitStr = LinkInvitStr;
    }

    public void setPassword(String Password) {
        this.Password = Password;
    }

    public void setProjectCount(int ProjectCount) {
        this.ProjectCount = ProjectCount;
    }

    public void setCity(String City) {
        this.City = City;
    }

    public void setIsActivity(boolean IsActivity) {
        this.IsActivity = IsActivity;
    }

    public void setCanManage(boolean CanManage) {
        this.CanManage = CanManage;
    }

    public void setCode(String Code) {
        this.Code = Code;
    }

    public void setCreationCount(int CreationCount) {
        this.CreationCount = CreationCount;
    }

    public void setLogo(String Logo) {
        this.Logo = Logo;
    }

    public void setArea(String Area) {
        this.Area = Area;
    }

    public void setUnitID(String UnitID) {
        this.UnitID = UnitID;
    }

    public void setGroupType(int GroupType) {
        this.GroupType = GroupType;
    }

    public void setIsDelete(boolean IsDelete) {
        this.IsDelete = IsDelete;
    }

    public void setSummary(String Summary) {
        this.Summary = Summary;
    }

    public void setPackageId(int PackageId) {
        this.PackageId = PackageId;
    }

    public void setTel(String Tel) {
        this.Tel = Tel;
    }

    public void setFax(String Fax) {
        this.Fax = Fax;
    }

    public void setDistrict(String District) {
        this.District = District;
    }

    public void setMembers(String Members) {
        this.Members = Members;
    }

    public void setFileSize(double FileSize) {
        this.FileSize = FileSize;
    }

    /**
     * Getters return the stored value directly, with no defaults substituted for null.
     */
    public int getDocumentCount() {
        return DocumentCount;
    }

    /**
     * Boolean getters put is before the full field name, so the field's spelling carries into
     * isCanApplay.
     */
    public boolean isCanApplay() {
        return CanApplay;
    }

    public String getAccount() {
        return Account;
    }

    public String getEmail() {
        return Email;
    }

    /**
     * Returns the same LeaderEntity object that was set, so changes made through it affect this
     * bean.
     */
    public LeaderEntity getLeader() {
        return Leader;
    }

    public String getAddress() {
        return Address;
    }

    public String getPackageName() {
        return PackageName;
    }

    public int getDiscussCount() {
        return DiscussCount;
    }

    public int getMembersCount() {
        return MembersCount;
    }

    public String getCreateUserID() {
        return CreateUserID;
    }

    public String getWebsite() {
        return Website;
    }

    public String getOrgName() {
        return OrgName;
    }

    public String getResearchFields() {
        return ResearchFields;
    }

    public int getAuthorizedVersionID() {
        return AuthorizedVersionID;
    }

    public String getName() {
        return Name;
    }

    public String getPostTime() {
        return PostTime;
    }

    public boolean isCanExit() {
        return CanExit;
    }

    public String getDeptment() {
        return Deptment;
    }

    public int getCurrentUserRole() {
        return CurrentUserRole;
    }

    public boolean isIsRelation() {
        return IsRelation;
    }

    public String getID() {
        return ID;
    }

    public String getLinkInvitStr() {
        return LinkInvitStr;
    }

    public String getPassword() {
        return Password;
    }

    public int getProjectCount() {
        return ProjectCount;
    }

    public String getCity() {
        return City;
    }

    public boolean isIsActivity() {
        return IsActivity;
    }

    public boolean isCanManage() {
        return CanManage;
    }

    public String getCode() {
        return Code;
    }

    public int getCreationCount() {
        return CreationCount;
    }

    public String getLogo() {
        return Logo;
    }

    public String getArea() {
        return Area;
    }

    public String getUnitID() {
        return UnitID;
    }

    public int getGroupType() {
        return GroupType;
    }

    public boolean isIsDelete() {
        return IsDelete;
    }

    public String getSummary() {
        return Summary;
    }

    public int getPackageId() {
        return PackageId;
    }

    public String getTel() {
        return Tel;
    }

    public String getFax() {
        return Fax;
    }

    public String getDistrict() {
        return District;
    }

    public String getMembers() {
        return Members;
    }

    public double getFileSize() {
        return FileSize;
    }

    /**
     * A non-static inner class: creating one needs an enclosing bean, as in bean.new
     * LeaderEntity(), and each instance keeps a reference to that bean. Its fields follow the same
     * plain getter and setter pattern, with null and zero defaults.
     */
    public class LeaderEntity {
        private String QQ;
        private String WeChat;
        private String UserName;
        private String PositionName;
        private String UserID;
        private String Extended;
        private String Mobilephone;
        private String UnitName;
        private String Token;
        /**
         * Activeness, Score, UnitRank, DeptRank and UploadFileNum are int and read 0 until set.
         */
        private int Activeness;
        private String EMail;
        private String DeptID;
        private String Logo;
        private int Score;
        /**
         * The leader has its own UnitID, and nothing here compares it with the outer bean's
         * UnitID.
         */
        private String UnitID;
        private String DeptCode;
        private int UnitRank;
        private String Tel;
        private String RealName;
        private int DeptRank;
        private String DeptName;
        private int UploadFileNum;

        /**
         * As in the outer class, setters assign their argument without checks.
         */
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

        public void setUserID(String UserID) {
            this.UserID = UserID;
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

        public void setUnitRank(int UnitRank) {
            this.UnitRank = UnitRank;
        }

        public void setTel(String Tel) {
            this.Tel = Tel;
        }

        public void setRealName(String RealName) {
            this.RealName = RealName;
        }

        public void setDeptRank(int DeptRank) {
            this.DeptRank = DeptRank;
        }

        public void setDeptName(String DeptName) {
            this.DeptName = DeptName;
        }

        public void setUploadFileNum(int UploadFileNum) {
            this.UploadFileNum = UploadFileNum;
        }

        /**
         * Getters return fields unchanged; string fields stay null until their setter runs.
         */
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

        public String getUserID() {
            return UserID;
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

        public int getUnitRank() {
            return UnitRank;
        }

        public String getTel() {
            return Tel;
        }

        public String getRealName() {
            return RealName;
        }

        public int getDeptRank() {
            return DeptRank;
        }

        public String getDeptName() {
            return DeptName;
        }

        public int getUploadFileNum() {
            return UploadFileNum;
        }
    }
}
