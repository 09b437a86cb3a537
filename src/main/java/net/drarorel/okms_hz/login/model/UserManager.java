/*
 * Holds the signed-in user's app keys, server addresses, notice settings, session token and
 * profile, and persists them as JSON in the "userInfo" preference. The live copy is the HZconfig
 * singleton's user field, and getUserFromCache, storeUserInfo and clearUser replace or update that
 * field rather than the instance they are called on. getUserFromCache restores the user from
 * preferences, storeUserInfo merges a fetched profile into it and saves the whole object, and
 * clearUser drops both copies. Gson maps fields by name, so renaming a field stops it from being
 * restored from JSON saved earlier.
 */
package net.drarorel.okms_hz.login.model;

import com.google.gson.Gson;

import net.drarorel.okms_hz.base.HZconfig;

/**
 * description: userBean
 */
public class UserManager {
    /**
     * appId and appkey feed every request signature in LoginManager, and pkey must parse as an int
     * because it seeds the password cipher.
     */
    private String appId;
    private String appkey;
    private String pkey;
    /**
     * Set by LoginManager.loginManager from the stored pwd preference, and written into the
     * userInfo JSON along with every other field.
     */
    private String Password;
    private String testJyfIp;

    public String getTestJyfIp() {
        return testJyfIp;
    }

    public void setTestJyfIp(String testJyfIp) {
        this.testJyfIp = testJyfIp;
    }

    /**
     * Starts as "" so it is not null before an address is set; oaip does the same and is public,
     * so it can be assigned directly.
     */
    private String serverIP = "";
    private String loginIP;
    private String courseIP;
    private String wenkuIP;
    public String oaip = "";
    /**
     * getUserFromCache restores both notice settings from their own preferences, defaulting to
     * "1", which overrides whatever the cached JSON held.
     */
    private String voiceNotice;
    private String shakeNotice;
    private boolean isOnline;
    /**
     * Read through getToken, which turns null into "" before the token goes into checkToken and
     * UserVM requests.
     */
    private String token;
    private String webViewPara;
    /**
     * The fields from Id through ORCID are exactly the ones storeUserInfo copies from a fetched
     * user, and their capitalised names are also the keys in the cached JSON.
     */
    private int Id;
    private String UserId;
    private String EcpId;
    private String UserName;
    private String NickName;
    private String RealName;
    private String Tel;
    private String Mobile;
    private int Gender;
    private String QQ;
    private String WeChat;
    private String Email;
    private String FromId;
    private String FromCode;
    private String Extended;
    private String CreateTime;
    private String LastLoginTime;
    private String CurrentLoginTime;
    private String ResearchArea;
    private String ExOrgname;
    private String ExMajor;
    private String ExEducation;
    private String ExOccupation;
    private String PCNI;
    private String ORCID;
    private String splashImg;
    /**
     * splashImg and clientIp are not copied by storeUserInfo; clientIp is sent as Clientip in the
     * login body when non-null.
     */
    private String clientIp;

    /**
     * Works on HZconfig's shared user, not on this instance. It first makes sure a user exists,
     * then replaces it wholesale with the object parsed from a non-empty userInfo preference,
     * losing anything set on the old object. An empty preference keeps the existing user, and the
     * notice settings are reapplied either way.
     */
    public void getUserFromCache(){
        String userStr = HZconfig.getPre("userInfo","");
        if(HZconfig.getInstance().user==null){
            HZconfig.getInstance().user = new UserManager();
        }
        if(userStr.length()>0){
            Gson gson = new Gson();
            HZconfig.getInstance().user = gson.fromJson(userStr,UserManager.class);
        }
        HZconfig.getInstance().user.setShakeNotice(HZconfig.getPre("shakeNotice","1"));
        HZconfig.getInstance().user.setVoiceNotice(HZconfig.getPre("voiceNotice","1"));
    }
    /**
     * Copies the 25 profile fields from user onto the shared user one by one. It leaves appId,
     * appkey, pkey, password, token, server addresses, splashImg and clientIp untouched, so those
     * current values go into the saved JSON unchanged; a null profile field in user overwrites the
     * stored value with null.
     */
    public static void storeUserInfo(UserManager user){
        HZconfig.getInstance().user.setId(user.getId());
        HZconfig.getInstance().user.setUserId(user.getUserId());
        HZconfig.getInstance().user.setEcpId(user.getEcpId());
        HZconfig.getInstance().user.setUserName(user.getUserName());
        HZconfig.getInstance().user.setNickName(user.getNickName());
        HZconfig.getInstance().user.setRealName(user.getRealName());
        HZconfig.getInstance().user.setTel(user.getTel());
        HZconfig.getInstance().user.setMobile(user.getMobile());
        HZconfig.getInstance().user.setEmail(user.getEmail());
        HZconfig.getInstance().user.setQQ(user.getQQ());
        HZconfig.getInstance().user.setWeChat(user.getWeChat());
        HZconfig.getInstance().user.setGender(user.getGender());
        HZconfig.getInstance().user.setFromId(user.getFromId());
        HZconfig.getInstance().user.setFromCode(user.getFromCode());
        HZconfig.getInstance().user.setExtended(user.getExtended());
        HZconfig.getInstance().user.setCreateTime(user.getCreateTime());
        HZconfig.getInstance().user.setLastLoginTime(user.getLastLoginTime());
        HZconfig.getInstance().user.setCurrentLoginTime(user.getCurrentLoginTime());
        HZconfig.getInstance().user.setResearchArea(user.getResearchArea());
        HZconfig.getInstance().user.setExOrgname(user.getExOrgname());
        HZconfig.getInstance().user.setExMajor(user.getExMajor());
        HZconfig.getInstance().user.setExEducation(user.getExEducation());
        HZconfig.getInstance().user.setExOccupation(user.getExOccupation());
        HZconfig.getInstance().user.setPCNI(user.getPCNI());
        HZconfig.getInstance().user.setORCID(user.getORCID());
        // Gson writes every non-transient field, Password and token included, so the cached JSON
        // carries them as well.
        Gson gson = new Gson();
        String userInfo = gson.toJson(HZconfig.getInstance().user);
        if(userInfo!=null){
            HZconfig.setPre("userInfo",userInfo);
        }
    }
    /**
     * Passes null for the userInfo preference and installs an empty user; exitLogin calls this
     * after already replacing the user, so in the end there is one fresh object.
     */
    public static void clearUser(){
        HZconfig.setPre("userInfo",null);
        HZconfig.getInstance().user =  new UserManager();
    }
    public String getSplashImg() {
        return splashImg;
    }

    public void setSplashImg(String splashImg) {
        this.splashImg = splashImg;
    }
    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppkey() {
        return appkey;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public String getPkey() {
        return pkey;
    }

    public void setPkey(String pkey) {
        this.pkey = pkey;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        Password = password;
    }

    public String getServerIP() {
        return serverIP;
    }

    public void setServerIP(String serverIP) {
        this.serverIP = serverIP;
    }

    public String getLoginIP() {
        return loginIP;
    }

    public void setLoginIP(String loginIP) {
        this.loginIP = loginIP;
    }

    public String getCourseIP() {
        return courseIP;
    }

    public void setCourseIP(String courseIP) {
        this.courseIP = courseIP;
    }

    public String getWenkuIP() {
        return wenkuIP;
    }

    public void setWenkuIP(String wenkuIP) {
        this.wenkuIP = wenkuIP;
    }

    public String getVoiceNotice() {
        return voiceNotice;
    }

    public void setVoiceNotice(String voiceNotice) {
        this.voiceNotice = voiceNotice;
    }

    public String getShakeNotice() {
        return shakeNotice;
    }

    public void setShakeNotice(String shakeNotice) {
        this.shakeNotice = shakeNotice;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public void setOnline(boolean online) {
        isOnline = online;
    }

    /**
     * Never returns null, so the token can go straight into request parameters; an unset token
     * reads as "".
     */
    public String getToken() {
        if(token==null){
            return "";
        }
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Follows the same null-to-"" rule as getToken, which LoginManager relies on when copying this
     * value into preferences.
     */
    public String getWebViewPara() {
        if(webViewPara==null){
            return "";
        }
        return webViewPara;
    }

    public void setWebViewPara(String webViewPara) {
        this.webViewPara = webViewPara;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String UserId) {
        this.UserId = UserId;
    }

    public String getEcpId() {
        return EcpId;
    }

    public void setEcpId(String EcpId) {
        this.EcpId = EcpId;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String NickName) {
        this.NickName = NickName;
    }

    public String getRealName() {
        return RealName;
    }

    public void setRealName(String RealName) {
        this.RealName = RealName;
    }

    public String getTel() {
        return Tel;
    }

    public void setTel(String Tel) {
        this.Tel = Tel;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String Mobile) {
        this.Mobile = Mobile;
    }

    public int getGender() {
        return Gender;
    }

    public void setGender(int Gender) {
        this.Gender = Gender;
    }

    public String getQQ() {
        return QQ;
    }

    public void setQQ(String QQ) {
        this.QQ = QQ;
    }

    public String getWeChat() {
        return WeChat;
    }

    public void setWeChat(String WeChat) {
        this.WeChat = WeChat;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String Email) {
        this.Email = Email;
    }

    public String getFromId() {
        return FromId;
    }

    public void setFromId(String FromId) {
        this.FromId = FromId;
    }

    public String getFromCode() {
        return FromCode;
    }

    public void setFromCode(String FromCode) {
        this.FromCode = FromCode;
    }

    public String getExtended() {
        return Extended;
    }

    public void setExtended(String Extended) {
        this.Extended = Extended;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }

    public String getLastLoginTime() {
        return LastLoginTime;
    }

    public void setLastLoginTime(String LastLoginTime) {
        this.LastLoginTime = LastLoginTime;
    }

    public String getCurrentLoginTime() {
        return CurrentLoginTime;
    }

    public void setCurrentLoginTime(String CurrentLoginTime) {
        this.CurrentLoginTime = CurrentLoginTime;
    }

    public String getResearchArea() {
        return ResearchArea;
    }

    public void setResearchArea(String ResearchArea) {
        this.ResearchArea = ResearchArea;
    }

    public String getExOrgname() {
        return ExOrgname;
    }

    public void setExOrgname(String ExOrgname) {
        this.ExOrgname = ExOrgname;
    }

    public String getExMajor() {
        return ExMajor;
    }

    public void setExMajor(String ExMajor) {
        this.ExMajor = ExMajor;
    }

    public String getExEducation() {
        return ExEducation;
    }

    public void setExEducation(String ExEducation) {
        this.ExEducation = ExEducation;
    }

    public String getExOccupation() {
        return ExOccupation;
    }

    public void setExOccupation(String ExOccupation) {
        this.ExOccupation = ExOccupation;
    }

    public String getPCNI() {
        return PCNI;
    }

    public void setPCNI(String PCNI) {
        this.PCNI = PCNI;
    }

    public String getORCID() {
        return ORCID;
    }

    public void setORCID(String ORCID) {
        this.ORCID = ORCID;
    }

    public String getClientIp() {
        return clientIp;
    }

    public void setClientIp(String clientIp) {
        this.clientIp = clientIp;
    }
}
