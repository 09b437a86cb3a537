/*
 * Holds one label attached to a task and can be sent between Android components through a Parcel.
 * writeToParcel and the Parcel constructor handle the same six fields in the same order, and
 * CREATOR rebuilds instances using that constructor. isDel is a flag carried alongside the label
 * fields and travels through the Parcel with them.
 */
package net.drarorel.okms_hz.team.team.task.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class TaskLabelBean implements Parcelable {

    private String labelId;
    private String labelStyle;
    private String id;
    private String labelName;
    private String taskId;
    /**
     * Its accessors are isDel and setDel, not derived from the field name. It defaults to false.
     */
    private boolean isDel;

    public boolean isDel() {
        return isDel;
    }

    public void setDel(boolean del) {
        isDel = del;
    }

    public void setLabelId(String labelId) {
        this.labelId = labelId;
    }

    public void setLabelStyle(String labelStyle) {
        this.labelStyle = labelStyle;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getLabelId() {
        return labelId;
    }

    public String getLabelStyle() {
        return labelStyle;
    }

    public String getId() {
        return id;
    }

    public String getLabelName() {
        return labelName;
    }

    public String getTaskId() {
        return taskId;
    }

    /**
     * Declared so that a no-argument constructor still exists next to the Parcel constructor.
     */
    public TaskLabelBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The five strings are written before the boolean. The constructor must read in this exact
        // order, or values shift into the wrong fields.
        dest.writeString(this.labelId);
        dest.writeString(this.labelStyle);
        dest.writeString(this.id);
        dest.writeString(this.labelName);
        dest.writeString(this.taskId);
        // Written as a single byte, 1 or 0. On reading, any nonzero byte becomes true.
        dest.writeByte(this.isDel ? (byte) 1 : (byte) 0);
    }

    /**
     * Mirrors writeToParcel one field at a time. labelId is read first and isDel last.
     */
    protected TaskLabelBean(Parcel in) {
        this.labelId = in.readString();
        this.labelStyle = in.readString();
        this.id = in.readString();
        this.labelName = in.readString();
        this.taskId = in.readString();
        this.isDel = in.readByte() != 0;
    }

    /**
     * Android looks up this public static final field by the name CREATOR to unmarshall instances.
     * newArray returns a null-filled array of the given size.
     */
    public static final Creator<TaskLabelBean> CREATOR = new Creator<TaskLabelBean>() {
        @Override
        public TaskLabelBean createFromParcel(Parcel source) {
            return new TaskLabelBean(source);
        }

        @Override
        public TaskLabelBean[] newArray(int size) {
            return new TaskLabelBean[size];
        }
    };
}
