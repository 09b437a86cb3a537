/*
 * Holds the details of one project group as Gson builds it from JSON, together with fields such as
 * address, website, city, tel, fax and leader that are read from the same object when the server
 * sends them. Each field's @SerializedName string is the JSON key it is bound to, so renaming a
 * Java field is harmless while changing an annotation string breaks the binding. Because it
 * implements Serializable, a whole instance can be written and read back through Java
 * serialization. The accessors only read and write fields. Boolean fields use "is" getters,
 * including isIsRelation and isIsActivity, and isIsDelete follows the same naming but returns an
 * Object.
 */
package net.drarorel.okms_hz.team.groups.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Serializable is declared on the class, but writing an instance also needs each non-null field
 * value to be serializable. For the Object-typed fields, that depends on the runtime type Gson or
 * a setter put there.
 */
public class ProjectGroupsInfoBean implements Serializable {

    @SerializedName("packageId")
    private int PackageId;
    @SerializedName("packageName")
    private String PackageName;
    @SerializedName("id")
    private String ID;
    @SerializedName("name")
    private String Name;
    @SerializedName("groupType")
    private int GroupType;
    @SerializedName("postTime")
    private String PostTime;
    @SerializedName("createUserId")
    private String CreateUserID;
    /**
     * A double, so fractional sizes from the JSON are kept; a missing key reads back as 0.0.
     */
    @SerializedName("fileSize")
    private double FileSize;
    @SerializedName("orgName")
    private String OrgName;
    @SerializedName("documentCount")
    private int DocumentCount;
    @SerializedName("linkInvitStr")
    private String LinkInvitStr;
    @SerializedName("discussCount")
    private int DiscussCount;
    @SerializedName("creationCount")
    private int CreationCount;
    /**
     * Typed as Object, so Gson stores whatever JSON value arrives. A boolean becomes a Boolean, a
     * number a Double, a string a String, an object a map and an array a list. Callers must check
     * the runtime type before casting.
     */
    @SerializedName("isDelete")
    private Object IsDelete;
    /**
     * Follows the same Object rule as IsDelete and stays null when the key is absent.
     */
    @SerializedName("authorizedVersionID")
    private Object AuthorizedVersionID;
    @SerializedName("summary")
    private String Summary;
    @SerializedName("code")
    private String Code;
    /**
     * Stored and returned exactly as the JSON string; this class does no hashing or masking.
     */
    @SerializedName("password")
    private String Password;
    /**
     * Booleans stay false when their key is missing, so a false here means either an explicit
     * false or no value sent.
     */
    @SerializedName("isRelation")
    private boolean IsRelation;
    /**
     * Gson sets this flag only when the JSON key matches "canApplay" exactly, letter for letter;
     * otherwise it stays false.
     */
    @SerializedName("canApplay")
    private boolean CanApplay;
    @SerializedName("canManage")
    private boolean CanManage;
    @SerializedName("canExit")
    private boolean CanExit;
    @SerializedName("membersCount")
    private int MembersCount;
    /**
     * An int that reads back as 0 when absent; this class attaches no meaning to particular role
     * numbers.
     */
    @SerializedName("currentUserRole")
    private int CurrentUserRole;
    @SerializedName("logo")
    private String Logo;
    @SerializedName("isActivity")
    private boolean IsActivity;


    /**
     * Bound to keys such as address, website and city in the same JSON object. When a response
     * omits them, the strings stay null and ProjectCount stays 0.
     */
    @SerializedName("address")
    private String Address;
    @SerializedName("website")
    private String Website;
    @SerializedName("account")
    private String Account;
    /**
     * Also typed as Object, so a JSON array here arrives as a list of maps rather than as typed
     * beans, and the caller has to convert it.
     */
    @SerializedName("members")
    private Object Members;
    /**
     * The JSON key "researchFieldList" differs from the field name ResearchFields, and only this
     * annotation lets Gson find it.
     */
    @SerializedName("researchFieldList")
    private Object ResearchFields;
    /**
     * Bound to the exact key spelling "deptment"; a response using any other spelling leaves the
     * field null.
     */
    @SerializedName("deptment")
    private String Deptment;
    @SerializedName("city")
    private String City;
    @SerializedName("area")
    private String Area;
    @SerializedName("tel")
    private String Tel;
    @SerializedName("fax")
    private String Fax;
    @SerializedName("district")
    private String District;
    @SerializedName("projectCount")
    private int ProjectCount;
    @SerializedName("leader")
    private String Leader;
    @SerializedName("email")
    private String Email;
    @SerializedName("unitId")
    private String UnitID;

    public void setDocumentCount(int documentCount) {
        DocumentCount = documentCount;
    }

    public void setCanApplay(boolean canApplay) {
        CanApplay = canApplay;
    }

    public void setAccount(String account) {
        Account = account;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public void setLeader(String leader) {
        Leader = leader;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public void setPackageName(String packageName) {
        PackageName = packageName;
    }

    public void setDiscussCount(int discussCount) {
        DiscussCount = discussCount;
    }

    public void setMembersCount(int membersCount) {
        MembersCount = membersCount;
    }

    public void setCreateUserID(String createUserID) {
        CreateUserID = createUserID;
    }

    public void setWebsite(String website) {
        Website = website;
    }

    public void setOrgName(String orgName) {
        OrgName = orgName;
    }

    public void setResearchFields(Object researchFields) {
        ResearchFields = researchFields;
    }

    public void setAuthorizedVersionID(Object authorizedVersionID) {
        AuthorizedVersionID = authorizedVersionID;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setPostTime(String postTime) {
        PostTime = postTime;
    }

    public void setCanExit(boolean canExit) {
        CanExit = canExit;
    }

    public void setDeptment(String deptment) {
        Deptment = deptment;
    }

    public void setCurrentUserRole(int currentUserRole) {
        CurrentUserRole = currentUserRole;
    }

    public void setIsRelation(boolean isRelation) {
        IsRelation = isRelation;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setLinkInvitStr(String linkInvitStr) {
        LinkInvitStr = linkInvitStr;
    }

    public void setPassword(String password) {
        Password = password;
    }

    public void setProjectCount(int projectCount) {
        ProjectCount = projectCount;
    }

    public void setCity(String city) {
        City = city;
    }

    public void setIsActivity(boolean isActivity) {
        IsActivity = isActivity;
    }

    public void setCanManage(boolean canManage) {
        CanManage = canManage;
    }

    public void setCode(String code) {
        Code = code;
    }

    public void setCreationCount(int creationCount) {
        CreationCount = creationCount;
    }

    public void setLogo(String logo) {
        Logo = logo;
    }

    public void setArea(String area) {
        Area = area;
    }

    public void setUnitID(String unitID) {
        UnitID = unitID;
    }

    public void setGroupType(int groupType) {
        GroupType = groupType;
    }

    /**
     * Accepts any Object, so code that later reads isIsDelete cannot assume the type Gson would
     * have produced.
     */
    public void setIsDelete(Object isDelete) {
        IsDelete = isDelete;
    }

    public void setSummary(String summary) {
        Summary = summary;
    }

    public void setPackageId(int packageId) {
        PackageId = packageId;
    }

    public void setTel(String tel) {
        Tel = tel;
    }

    public void setFax(String fax) {
        Fax = fax;
    }

    public void setDistrict(String district) {
        District = district;
    }

    public void setMembers(Object members) {
        Members = members;
    }

    public void setFileSize(double fileSize) {
        FileSize = fileSize;
    }

    public int getDocumentCount() {
        return DocumentCount;
    }

    public boolean isCanApplay() {
        return CanApplay;
    }

    public String getAccount() {
        return Account;
    }

    public String getEmail() {
        return Email;
    }

    public String getLeader() {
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

    public Object getResearchFields() {
        return ResearchFields;
    }

    public Object getAuthorizedVersionID() {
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

    /**
     * Despite the is-prefix, returns the raw Object exactly as stored, not a boolean, so callers
     * must test its type themselves.
     */
    public Object isIsDelete() {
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

    /**
     * Returns the same reference that Gson or setMembers stored, without copying it. Changes made
     * to a returned list or map therefore change this bean's state.
     */
    public Object getMembers() {
        return Members;
    }

    /**
     * Returns 0.0 both for an empty size and for a response without a "fileSize" key.
     */
    public double getFileSize() {
        return FileSize;
    }
}
