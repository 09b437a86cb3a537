/*
 * Holds one chat message and moves it between Android components as a Parcel: writeToParcel writes
 * the fields in a fixed sequence, and the protected Parcel constructor, reached through CREATOR,
 * reads them back in that same sequence. mapString and showTime are not part of that sequence, so
 * a model rebuilt from a parcel has them null even though hashCode and toString include them.
 * playing is a three-state Boolean packed into one byte.
 */
package net.drarorel.okms_hz.chat.chat.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;
import java.util.Objects;

/**
 * 类描述：
 * 手机对话模块：消息模块部分
 */

public class ImMsgModel implements Parcelable {

    public String fromuid;
    public String touid;
    public String fromrealname;
    public String torealname;
    public String id0;
    public String id1;
    public String imglistStr;
    public String msgtime;
    public String msg;
    public String filename;
    public int isgroup;
    public int msgtype;
    public int isSummary;
    public int duration;
    public int quoteId;
    public String quoteContent;
    public String subjectId;
    public String subjectTitle;
    public String mapString;
    public int success;
    public boolean isTransfer;
    public List<String> imglist;

    /**
     * Returns the boxed flag, which can be null if setPlaying(null) was called or the parcel held
     * the null code 0; unboxing it straight into a boolean would then throw.
     */
    public Boolean getPlaying() {
        return playing;
    }

    public Boolean playing;//语音消息播放判断

    public String showTime;//需要显示的时间

    /**
     * Starts playing at false instead of null so that getPlaying gives a definite value; every
     * other field keeps its Java default of null, 0 or false.
     */
    public ImMsgModel() {
        playing = false;
    }

    public void setPlaying(Boolean playing) {
        this.playing = playing;
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; a Parcel carries no field names,
     * so reordering, adding or removing one read without the matching write shifts every later
     * value.
     */
    protected ImMsgModel(Parcel in) {
        playing = false;
        fromuid = in.readString();
        touid = in.readString();
        fromrealname = in.readString();
        torealname = in.readString();
        id0 = in.readString();
        id1 = in.readString();
        // Pairs with writeStringList; a null list written there comes back here as null rather
        // than as an empty list.
        imglist = in.createStringArrayList();
        imglistStr = in.readString();
        msgtime = in.readString();
        msg = in.readString();
        filename = in.readString();
        isgroup = in.readInt();
        msgtype = in.readInt();
        isSummary = in.readInt();
        duration = in.readInt();
        success = in.readInt();
        subjectId = in.readString();
        subjectTitle = in.readString();
        isTransfer = in.readByte() != 0;
        // 0 = null, 1 = true, otherwise false
        byte tmpPlaying = in.readByte();
        // Decodes the three-state byte: 0 gives null, 1 gives true, and any other value, such as
        // the 2 written for false, gives false.
        playing = tmpPlaying == 0 ? null : tmpPlaying == 1;
        quoteId = in.readInt();
        quoteContent = in.readString();

    }

    public static final Creator<ImMsgModel> CREATOR = new Creator<ImMsgModel>() {
        @Override
        public ImMsgModel createFromParcel(Parcel in) {
            return new ImMsgModel(in);
        }

        @Override
        public ImMsgModel[] newArray(int size) {
            return new ImMsgModel[size];
        }
    };

    /**
     * Returns 0 because no field is a file descriptor that would need special marshalling.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fromuid);
        dest.writeString(touid);
        dest.writeString(fromrealname);
        dest.writeString(torealname);
        dest.writeString(id0);
        dest.writeString(id1);
        dest.writeStringList(imglist);
        dest.writeString(imglistStr);
        dest.writeString(msgtime);
        dest.writeString(msg);
        dest.writeString(filename);
        dest.writeInt(isgroup);
        dest.writeInt(msgtype);
        dest.writeInt(isSummary);
        dest.writeInt(duration);
        dest.writeInt(success);
        dest.writeString(subjectId);
        dest.writeString(subjectTitle);
        dest.writeByte((byte) (isTransfer ? 1 : 0));
        // Packs the Boolean into one byte: null as 0, true as 1 and false as 2, matching the
        // decoding in the Parcel constructor.
        dest.writeByte((byte) (playing == null ? 0 : playing ? 1 : 2));
        dest.writeInt(quoteId);
        dest.writeString(quoteContent);

    }

    @Override
    public int hashCode() {
        return Objects.hash(fromuid, touid, fromrealname, torealname, id0, id1, imglist, imglistStr, msgtime, msg, filename, isgroup, msgtype, isSummary, duration, subjectId, subjectTitle, mapString, success, isTransfer, playing, showTime,quoteId,quoteContent);
    }

    @Override
    public String toString() {
        return "{" +
                "fromuid='" + fromuid + '\'' +
                ", touid='" + touid + '\'' +
                ", fromrealname='" + fromrealname + '\'' +
                ", torealname='" + torealname + '\'' +
                ", id0='" + id0 + '\'' +
                ", id1='" + id1 + '\'' +
                ", imglist=" + imglist +
                ", imglistStr='" + imglistStr + '\'' +
                ", msgtime='" + msgtime + '\'' +
                ", msg='" + msg + '\'' +
                ", filename='" + filename + '\'' +
                ", isgroup=" + isgroup +
                ", msgtype=" + msgtype +
                ", isSummary=" + isSummary +
                ", duration=" + duration +
                ", subjectId='" + subjectId + '\'' +
                ", subjectTitle='" + subjectTitle + '\'' +
                ", mapString='" + mapString + '\'' +
                ", success=" + success +
                ", isTransfer=" + isTransfer +
                ", playing=" + playing +
                ", showTime='" + showTime + '\'' +
                ", quoteId=" + quoteId +
                ", quoteContent=" + quoteContent +
                '}';
    }
}
