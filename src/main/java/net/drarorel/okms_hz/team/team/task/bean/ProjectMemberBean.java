/*
 * Holds one member's details and can be passed between Android components through a Parcel.
 * writeToParcel and the Parcel constructor handle the same nine fields in the same order, and
 * CREATOR uses that constructor when a Parcel is turned back into an object. isCheck is carried
 * through the Parcel along with the other fields.
 */
package net.drarorel.okms_hz.team.team.task.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ProjectMemberBean implements Parcelable {

    private String realName;
    private boolean hasTask;
    private String logo;
    private boolean canLeader;
    private int memberType;
    private String userName;
    private String userId;
    private String orgId;
    /**
     * Unlike the other boolean fields, its accessors are isCheck and setCheck, named after the
     * field rather than derived from it.
     */
    private boolean isCheck;

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setHasTask(boolean hasTask) {
        this.hasTask = hasTask;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setCanLeader(boolean canLeader) {
        this.canLeader = canLeader;
    }

    public void setMemberType(int memberType) {
        this.memberType = memberType;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getRealName() {
        return realName;
    }

    public boolean isHasTask() {
        return hasTask;
    }

    public String getLogo() {
        return logo;
    }

    public boolean isCanLeader() {
        return canLeader;
    }

    public int getMemberType() {
        return memberType;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserId() {
        return userId;
    }

    public String getOrgId() {
        return orgId;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    /**
     * Must be declared explicitly. Once the Parcel constructor exists, Java no longer supplies a
     * default no-argument constructor.
     */
    public ProjectMemberBean() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the fields written are file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here is the wire format. It must stay identical to the read order in the
        // Parcel constructor, or every later field is read from the wrong position.
        dest.writeString(this.realName);
        // Parcel writes a boolean as one byte: 1 for true, 0 for false. The reader treats any
        // nonzero byte as true.
        dest.writeByte(this.hasTask ? (byte) 1 : (byte) 0);
        dest.writeString(this.logo);
        dest.writeByte(this.canLeader ? (byte) 1 : (byte) 0);
        // memberType is written as a full int. A stored value of 3 comes back as 3 with no range
        // check.
        dest.writeInt(this.memberType);
        dest.writeString(this.userName);
        dest.writeString(this.userId);
        dest.writeString(this.orgId);
        dest.writeByte(this.isCheck ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. For example, the second
     * value read is the hasTask byte, and a value of 1 gives true. It is protected so that normal
     * code uses CREATOR.
     */
    protected ProjectMemberBean(Parcel in) {
        this.realName = in.readString();
        this.hasTask = in.readByte() != 0;
        this.logo = in.readString();
        this.canLeader = in.readByte() != 0;
        this.memberType = in.readInt();
        this.userName = in.readString();
        this.userId = in.readString();
        this.orgId = in.readString();
        this.isCheck = in.readByte() != 0;
    }

    /**
     * Android finds this public static final field by the name CREATOR when it rebuilds objects
     * from a Parcel. Renaming it or removing it breaks unmarshalling.
     */
    public static final Creator<ProjectMemberBean> CREATOR = new Creator<ProjectMemberBean>() {
        @Override
        public ProjectMemberBean createFromParcel(Parcel source) {
            return new ProjectMemberBean(source);
        }

        @Override
        public ProjectMemberBean[] newArray(int size) {
            // Returns an array of the requested size whose slots are all null. The Parcel code
            // fills them afterwards.
            return new ProjectMemberBean[size];
        }
    };
}
