/*
 * Holds one sign-in record of the kind listed by MapSignVM.mapSignList: who signed in, the access
 * unit message, address, coordinate and post time as strings, plus a sign image. Each getter and
 * setter reads or writes a single field with no checks or conversion, so null or empty values pass
 * through unchanged.
 */
package net.drarorel.okms_hz.chat.chat.activity.vm;

public class SignRecordItemBean {

    private String GUID;
    private String UserId;
    private String UserName;
    private String AccessUnitMsg;
    private String Address;
    private String Coordinate;
    private String PostTime;
    /**
     * SignImg is typed Object, so any stored value comes back as is, and callers must test its
     * type before use.
     */
    private Object SignImg;

    public String getGUID() {
        return GUID;
    }

    public void setGUID(String GUID) {
        this.GUID = GUID;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getAccessUnitMsg() {
        return AccessUnitMsg;
    }

    public void setAccessUnitMsg(String AccessUnitMsg) {
        this.AccessUnitMsg = AccessUnitMsg;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String Address) {
        this.Address = Address;
    }

    public String getCoordinate() {
        return Coordinate;
    }

    public void setCoordinate(String Coordinate) {
        this.Coordinate = Coordinate;
    }

    public String getPostTime() {
        return PostTime;
    }

    public void setPostTime(String PostTime) {
        this.PostTime = PostTime;
    }

    public Object getSignImg() {
        return SignImg;
    }

    public void setSignImg(Object SignImg) {
        this.SignImg = SignImg;
    }
}
