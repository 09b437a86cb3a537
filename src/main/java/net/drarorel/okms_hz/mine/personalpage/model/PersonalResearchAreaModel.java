/*
 * Carries one user's research field list plus string identifiers and a unit name, read by Gson.
 * Capitalised Java fields such as UserID are bound to lower-case JSON keys like userId through
 * @SerializedName, so renaming a field does not change the wire format. A missing researchFields
 * key leaves the list null rather than empty.
 */
package net.drarorel.okms_hz.mine.personalpage.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PersonalResearchAreaModel implements Serializable {


    @SerializedName("researchFields")
    private List<String> ResearchFields;
    @SerializedName("userId")
    private String UserID;
    @SerializedName("majorId")
    private String MajorID;
    @SerializedName("unitName")
    private String UnitName;

    public List<String> getResearchFields() {
        return ResearchFields;
    }

    public void setResearchFields(List<String> researchFields) {
        ResearchFields = researchFields;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public String getMajorID() {
        return MajorID;
    }

    public void setMajorID(String majorID) {
        MajorID = majorID;
    }

    public String getUnitName() {
        return UnitName;
    }

    public void setUnitName(String unitName) {
        UnitName = unitName;
    }
}
