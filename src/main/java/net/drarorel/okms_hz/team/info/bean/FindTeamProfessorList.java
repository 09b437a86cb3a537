/*
 * Wraps the JSON key "list" into a list of FindTeamProfessor entries.
 */
package net.drarorel.okms_hz.team.info.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

//团队老师
public class FindTeamProfessorList implements Serializable {
    @SerializedName("list")
    private List<FindTeamProfessor> mList;

    /**
     * Returns the stored list itself, or null when "list" was absent.
     */
    public List<FindTeamProfessor> getList() {
        return mList;
    }

    public void setList(List<FindTeamProfessor> list) {
        mList = list;
    }
}
