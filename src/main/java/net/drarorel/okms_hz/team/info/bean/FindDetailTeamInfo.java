/*
 * Holds one team's detail record as Gson parses it from JSON. Each @SerializedName gives the
 * lower-camel key for a capitalized field, and the nested LeaderBean takes the "leader" object.
 * The accessors only read and write fields, with no checks or conversion. A missing key leaves a
 * reference field null and a number or boolean at 0 or false. Object fields get Gson's generic
 * values: a String, a Double, a Boolean, a map for a nested object, a list for an array, or null.
 */
package net.drarorel.okms_hz.team.info.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class FindDetailTeamInfo implements Serializable {
    /**
     * Null when the JSON has no "leader" object; otherwise Gson builds a LeaderBean from it using
     * that class's own key names.
     */
    @SerializedName("leader")
    private LeaderBean Leader;
    /**
     * The server sends this count as its own number; nothing here derives it from Members. So the
     * two can disagree, for example a count of 12 with an empty or null member list.
     */
    @SerializedName("membersCount")
    private int MembersCount;
    @SerializedName("canExit")
    private boolean CanExit;
    @SerializedName("canManage")
    private boolean CanManage;
    /**
     * These counts are read as JSON ints. Gson accepts a whole value written as 5.0 but fails the
     * whole parse on 5.5 or on a value outside the int range.
     */
    @SerializedName("documentCount")
    private int DocumentCount;
    @SerializedName("discussCount")
    private int DiscussCount;
    @SerializedName("creationCount")
    private int CreationCount;
    @SerializedName("projectCount")
    private int ProjectCount;
    /**
     * Stored as a double, so a whole JSON number such as 2048 becomes 2048.0. This class fixes no
     * unit for it.
     */
    @SerializedName("fileSize")
    private double FileSize;
    /**
     * Kept as the raw int from the server; this class gives no meaning to particular values.
     */
    @SerializedName("currentUserRole")
    private int CurrentUserRole;
    @SerializedName("linkInvitStr")
    private String LinkInvitStr;
    @SerializedName("isActivity")
    private boolean IsActivity;
    @SerializedName("packageId")
    private int PackageId;
    /**
     * Typed Object, unlike the int PackageId beside it. A JSON string arrives as a String, but a
     * number arrives as a Double, so 7 becomes 7.0. Callers need an instanceof check before
     * casting.
     */
    @SerializedName("packageName")
    private Object PackageName;
    @SerializedName("canApplay")
    private boolean CanApplay;
    @SerializedName("isRelation")
    private boolean IsRelation;
    /**
     * A String, so the id keeps leading zeros or letters exactly as the server sends them.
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
     * Kept as the server's text; no date parsing happens here.
     */
    @SerializedName("postTime")
    private String PostTime;
    /**
     * Logo is Object here but String in LeaderBean. A team logo therefore needs a type check,
     * while the leader's logo does not.
     */
    @SerializedName("logo")
    private Object Logo;
    @SerializedName("deptment")
    private Object Deptment;
    @SerializedName("city")
    private String City;
    @SerializedName("district")
    private String District;
    @SerializedName("address")
    private String Address;
    @SerializedName("website")
    private String Website;
    @SerializedName("email")
    private String Email;
    @SerializedName("tel")
    private String Tel;
    @SerializedName("fax")
    private String Fax;
    @SerializedName("area")
    private String Area;
    @SerializedName("authorizedVersionID")
    private Object AuthorizedVersionID;
    @SerializedName("account")
    private Object Account;
    @SerializedName("password")
    private Object Password;
    @SerializedName("orgName")
    private String OrgName;
    /**
     * Despite the is-prefix this is an Object, not a boolean. JSON true gives Boolean.TRUE, 1
     * gives the Double 1.0, and a missing key gives null.
     */
    @SerializedName("isDelete")
    private Object IsDelete;
    @SerializedName("groupType")
    private int GroupType;
    /**
     * A single string, separate from ResearchFieldList under "researchFieldList". Neither is built
     * from the other in this class.
     */
    @SerializedName("researchFields")
    private String ResearchFields;
    /**
     * Each element is what Gson builds for an untyped value. A member object arrives as a map of
     * its keys, not as a LeaderBean, so reading a member means pulling entries out of that map.
     */
    @SerializedName("members")
    private List<Object> Members;

    public LeaderBean getLeader() {
        return Leader;
    }

    public void setLeader(LeaderBean leader) {
        Leader = leader;
    }

    /**
     * Returns the held list itself, so changes made through it show up in this bean.
     */
    public List<Object> getMembers() {
        return Members;
    }

    public void setMembers(List<Object> members) {
        Members = members;
    }

    public int getMembersCount() {
        return MembersCount;
    }

    public void setMembersCount(int membersCount) {
        MembersCount = membersCount;
    }

    public boolean isCanExit() {
        return CanExit;
    }

    public void setCanExit(boolean canExit) {
        CanExit = canExit;
    }

    public boolean isCanManage() {
        return CanManage;
    }

    public void setCanManage(boolean canManage) {
        CanManage = canManage;
    }

    public int getDocumentCount() {
        return DocumentCount;
    }

    public void setDocumentCount(int documentCount) {
        DocumentCount = documentCount;
    }

    public int getDiscussCount() {
        return DiscussCount;
    }

    public void setDiscussCount(int discussCount) {
        DiscussCount = discussCount;
    }

    public int getCreationCount() {
        return CreationCount;
    }

    public void setCreationCount(int creationCount) {
        CreationCount = creationCount;
    }

    public int getProjectCount() {
        return ProjectCount;
    }

    public void setProjectCount(int projectCount) {
        ProjectCount = projectCount;
    }

    public double getFileSize() {
        return FileSize;
    }

    public void setFileSize(double fileSize) {
        FileSize = fileSize;
    }

    public int getCurrentUserRole() {
        return CurrentUserRole;
    }

    public void setCurrentUserRole(int currentUserRole) {
        CurrentUserRole = currentUserRole;
    }

    public String getLinkInvitStr() {
        return LinkInvitStr;
    }

    public void setLinkInvitStr(String linkInvitStr) {
        LinkInvitStr = linkInvitStr;
    }

    public boolean isIsActivity() {
        return IsActivity;
    }

    public void setIsActivity(boolean isActivity) {
        IsActivity = isActivity;
    }

    public int getPackageId() {
        return PackageId;
    }

    public void setPackageId(int packageId) {
        PackageId = packageId;
    }

    public Object getPackageName() {
        return PackageName;
    }

    public void setPackageName(Object packageName) {
        PackageName = packageName;
    }

    public boolean isCanApplay() {
        return CanApplay;
    }

    public void setCanApplay(boolean canApplay) {
        CanApplay = canApplay;
    }

    public boolean isIsRelation() {
        return IsRelation;
    }

    public void setIsRelation(boolean isRelation) {
        IsRelation = isRelation;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    /**
     * Declared among the methods, which makes no difference to Gson. A JSON array of strings fills
     * it, and a missing key leaves it null.
     */
    @SerializedName("researchFieldList")
    private List<String> ResearchFieldList;

    public List<String> getResearchFieldList() {
        return ResearchFieldList;
    }

    public void setResearchFieldList(List<String> researchFieldList) {
        ResearchFieldList = researchFieldList;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getSummary() {
        return Summary;
    }

    public void setSummary(String summary) {
        Summary = summary;
    }

    public String getCreateUserID() {
        return CreateUserID;
    }

    public void setCreateUserID(String createUserID) {
        CreateUserID = createUserID;
    }

    public String getUnitID() {
        return UnitID;
    }

    public void setUnitID(String unitID) {
        UnitID = unitID;
    }

    public String getPostTime() {
        return PostTime;
    }

    public void setPostTime(String postTime) {
        PostTime = postTime;
    }

    public Object getLogo() {
        return Logo;
    }

    public void setLogo(Object logo) {
        Logo = logo;
    }

    public Object getDeptment() {
        return Deptment;
    }

    public void setDeptment(Object deptment) {
        Deptment = deptment;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public String getDistrict() {
        return District;
    }

    public void setDistrict(String district) {
        District = district;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getWebsite() {
        return Website;
    }

    public void setWebsite(String website) {
        Website = website;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getTel() {
        return Tel;
    }

    public void setTel(String tel) {
        Tel = tel;
    }

    public String getFax() {
        return Fax;
    }

    public void setFax(String fax) {
        Fax = fax;
    }

    public String getArea() {
        return Area;
    }

    public void setArea(String area) {
        Area = area;
    }

    public Object getAuthorizedVersionID() {
        return AuthorizedVersionID;
    }

    public void setAuthorizedVersionID(Object authorizedVersionID) {
        AuthorizedVersionID = authorizedVersionID;
    }

    public Object getAccount() {
        return Account;
    }

    public void setAccount(Object account) {
        Account = account;
    }

    public Object getPassword() {
        return Password;
    }

    public void setPassword(Object password) {
        Password = password;
    }

    public String getOrgName() {
        return OrgName;
    }

    public void setOrgName(String orgName) {
        OrgName = orgName;
    }

    /**
     * Returns the raw Object, so a caller using it as a flag must check its type first. Casting a
     * Double such as 1.0 to Boolean throws ClassCastException.
     */
    public Object isIsDelete() {
        return IsDelete;
    }

    public void setIsDelete(Object isDelete) {
        IsDelete = isDelete;
    }

    public int getGroupType() {
        return GroupType;
    }

    public void setGroupType(int groupType) {
        GroupType = groupType;
    }

    public String getResearchFields() {
        return ResearchFields;
    }

    public void setResearchFields(String researchFields) {
        ResearchFields = researchFields;
    }

    /**
     * IsPublish is an int, not a boolean like IsActivity, so the JSON must send a number. A JSON
     * true under "isPublish" makes Gson's int reading fail the whole parse.
     */
    public int getIsPublish() {
        return IsPublish;
    }

    public void setIsPublish(int isPublish) {
        IsPublish = isPublish;
    }

    public String getMajorID() {
        return MajorID;
    }

    public void setMajorID(String majorID) {
        MajorID = majorID;
    }

    public String getPublishTime() {
        return PublishTime;
    }

    public void setPublishTime(String publishTime) {
        PublishTime = publishTime;
    }

    @SerializedName("isPublish")
    private int IsPublish;
    @SerializedName("majorId")
    private String MajorID;
    /**
     * PublishTime, like PostTime, is kept as plain text in whatever format the server uses.
     */
    @SerializedName("publishTime")
    private String PublishTime;

    /**
     * Describes the team leader from the nested "leader" JSON object. Like the outer class it only
     * stores values, and its Object fields hold Gson's generic values.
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
         * Score, Activeness, UnitRank and DeptRank are primitive ints. A JSON null or a missing
         * key leaves 0, which cannot be told apart from a real 0.
         */
        @SerializedName("score")
        private int Score;
        @SerializedName("activeness")
        private int Activeness;
        @SerializedName("unitRank")
        private int UnitRank;
        @SerializedName("deptRank")
        private int DeptRank;
        /**
         * Filled from "mobilephone", separate from Tel under "tel"; the two numbers are never
         * merged here.
         */
        @SerializedName("mobilephone")
        private String Mobilephone;
        @SerializedName("email")
        private String EMail;
        /**
         * DeptID is Object, while the outer class keeps UnitID as a String. An id sent as the
         * number 15 arrives as the Double 15.0, and its toString reads "15.0", not "15".
         */
        @SerializedName("deptId")
        private Object DeptID;
        @SerializedName("deptCode")
        private Object DeptCode;
        /**
         * A primitive int; a count that does not fit an int fails the parse.
         */
        @SerializedName("uploadFileNum")
        private int UploadFileNum;
        @SerializedName("weChat")
        private String WeChat;
        @SerializedName("extended")
        private String Extended;
        @SerializedName("researchArea")
        private String ResearchArea;
        @SerializedName("exMajor")
        private String ExMajor;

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

        public String getResearchArea() {
            return ResearchArea;
        }

        public void setResearchArea(String ResearchArea) {
            this.ResearchArea = ResearchArea;
        }

        public String getExMajor() {
            return ExMajor;
        }

        public void setExMajor(String ExMajor) {
            this.ExMajor = ExMajor;
        }
    }
}
