/*
 * Getter-only member record whose capitalised Java fields are mapped by Gson's @SerializedName to
 * camel-case JSON keys. Serializable, so it can be written with Java serialization as a whole.
 */
package net.drarorel.okms_hz.contact.classes;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One member of a team. RoleTypeID: 1 leader, 2 administrator, other values plain members.
 */
public class TeamMember implements Serializable {

    @SerializedName("userId")
    private String UserID;
    @SerializedName("userName")
    private String UserName;
    @SerializedName("realName")
    private String RealName;
    @SerializedName("logo")
    private String Logo;
    /**
     * Primitive int, so JSON without roleTypeId leaves it 0, which falls among the plain members.
     */
    @SerializedName("roleTypeId")
    private int RoleTypeID;

    public String getUserID() {
        return UserID;
    }

    public String getUserName() {
        return UserName;
    }

    public String getRealName() {
        return RealName;
    }

    public String getLogo() {
        return Logo;
    }

    public int getRoleTypeID() {
        return RoleTypeID;
    }
}
