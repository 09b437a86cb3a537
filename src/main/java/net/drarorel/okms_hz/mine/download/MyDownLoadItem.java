/*
 * Describes one entry of the download list, either a file or a folder. It can be filled from JSON
 * by Gson and passed between Android components as a Parcelable. The annotated fields use
 * capitalized keys such as ID and Title, while isfloder and downloadType go by their own field
 * names. writeToParcel and the Parcel constructor must handle the fields in the same order, and
 * CREATOR connects the two for the framework.
 */
package net.drarorel.okms_hz.mine.download;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class MyDownLoadItem implements Parcelable {

    @SerializedName("ID")
    private String id;
    private boolean isfloder;//是否是文件夹
    @SerializedName("Title")
    private String name;
    @SerializedName("PostTime")
    private String time;
    @SerializedName("FileSize")
    private long size;
    @SerializedName("Type")
    private String type;//文件类型


    @SerializedName("DownUrl")
    private String downloadUrl;

    /**
     * Boxed so it can be null. getDownloadType reports null as 0, and the parcel round trip keeps
     * the null.
     */
    private Integer downloadType;



    //以下字段是选择用的
    private Boolean isChoose;

    /**
     * Treats an unset (null) flag as not chosen, so callers never receive null.
     */
    public Boolean getChoose() {
        return isChoose == null ? false : isChoose;
    }

    public void setChoose(Boolean choose) {
        isChoose = choose;
    }

    public MyDownLoadItem(){

    }

    /**
     * Sets the six given fields. downloadUrl, downloadType and isChoose stay null until set.
     */
    public MyDownLoadItem(String id, String name, String time, long size, String type,boolean floder) {

        this.id = id;
        this.name = name;
        this.time = time;
        this.size = size;
        this.type = type;
        this.isfloder = floder;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isIsfloder() {
        return isfloder;
    }

    public void setIsfloder(boolean isfloder) {
        this.isfloder = isfloder;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public Integer getDownloadType() {
        return downloadType == null ? 0 : downloadType;
    }

    public void setDownloadType(Integer downloadType) {
        this.downloadType = downloadType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        // The flag is written as one byte, 1 for true and 0 for false, and is read back as true
        // for any nonzero byte.
        dest.writeByte(this.isfloder ? (byte) 1 : (byte) 0);
        dest.writeString(this.name);
        dest.writeString(this.time);
        dest.writeLong(this.size);
        dest.writeString(this.type);
        dest.writeString(this.downloadUrl);
        // writeValue records a type tag along with the value, so a null downloadType or isChoose
        // comes back as null instead of 0 or false.
        dest.writeValue(this.downloadType);
        dest.writeValue(this.isChoose);
    }

    /**
     * Reads in exactly the order writeToParcel writes. Changing either side alone shifts every
     * field that follows.
     */
    protected MyDownLoadItem(Parcel in) {
        this.id = in.readString();
        this.isfloder = in.readByte() != 0;
        this.name = in.readString();
        this.time = in.readString();
        this.size = in.readLong();
        this.type = in.readString();
        this.downloadUrl = in.readString();
        this.downloadType = (Integer) in.readValue(Integer.class.getClassLoader());
        this.isChoose = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    public static final Creator<MyDownLoadItem> CREATOR = new Creator<MyDownLoadItem>() {
        @Override
        public MyDownLoadItem createFromParcel(Parcel source) {
            return new MyDownLoadItem(source);
        }

        @Override
        public MyDownLoadItem[] newArray(int size) {
            return new MyDownLoadItem[size];
        }
    };
}
