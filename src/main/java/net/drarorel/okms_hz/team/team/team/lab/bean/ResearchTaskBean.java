/*
 * Carries one research task between Android components by implementing Parcelable: its name,
 * description, times, status, edit flag, and member and leader lists. writeToParcel flattens the
 * fields in a fixed sequence, and the Parcel constructor reads them back in the same sequence.
 * CREATOR is the hook the platform calls to rebuild single instances and arrays. Any field that is
 * added or reordered must be changed the same way in both methods, or later fields are read from
 * the wrong place.
 */
package net.drarorel.okms_hz.team.team.team.lab.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import net.drarorel.okms_hz.team.team.task.bean.ProjectMemberBean;

public class ResearchTaskBean implements Parcelable {


    private String postTime;
    private String name;
    private String description;
    private boolean editStatus;
    private String endTime;
    private String id;
    private int status;
    private ArrayList<ProjectMemberBean> members;
    private ArrayList<ProjectMemberBean> leaders;



    public void setPostTime(String postTime) {
        this.postTime = postTime;
    }

    public void setMembers(ArrayList<ProjectMemberBean> members) {
        this.members = members;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEditStatus(boolean editStatus) {
        this.editStatus = editStatus;
    }

    public void setLeaders(ArrayList<ProjectMemberBean> leaders) {
        this.leaders = leaders;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getPostTime() {
        return postTime;
    }

    public ArrayList<ProjectMemberBean> getMembers() {
        return members;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public boolean isEditStatus() {
        return editStatus;
    }

    public ArrayList<ProjectMemberBean> getLeaders() {
        return leaders;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.postTime);
        // writeTypedList requires ProjectMemberBean to be Parcelable. A null list is written as a
        // marker and read back as null by createTypedArrayList.
        dest.writeTypedList(this.members);
        dest.writeString(this.name);
        dest.writeString(this.description);
        // The flag is stored as one byte: 1 for true and 0 for false.
        dest.writeByte(this.editStatus ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.leaders);
        dest.writeString(this.endTime);
        dest.writeString(this.id);
        dest.writeInt(this.status);
    }

    /**
     * Lets callers build an empty bean and fill it with setters, alongside the Parcel constructor.
     */
    public ResearchTaskBean() {
    }

    protected ResearchTaskBean(Parcel in) {
        this.postTime = in.readString();
        this.members = in.createTypedArrayList(ProjectMemberBean.CREATOR);
        this.name = in.readString();
        this.description = in.readString();
        // Any nonzero byte reads as true, which matches the 1 written for true.
        this.editStatus = in.readByte() != 0;
        this.leaders = in.createTypedArrayList(ProjectMemberBean.CREATOR);
        this.endTime = in.readString();
        this.id = in.readString();
        this.status = in.readInt();
    }

    /**
     * Must be a public static field named CREATOR for the platform to find it when unparcelling.
     */
    public static final Parcelable.Creator<ResearchTaskBean> CREATOR = new Parcelable.Creator<ResearchTaskBean>() {
        @Override
        public ResearchTaskBean createFromParcel(Parcel source) {
            return new ResearchTaskBean(source);
        }

        @Override
        public ResearchTaskBean[] newArray(int size) {
            // Returns an array of nulls of the requested size, as the Parcelable contract expects.
            return new ResearchTaskBean[size];
        }
    };
}
