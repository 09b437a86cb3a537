/*
 * Local cache row for one IM message, stored through DBFlow BaseModel.
 */
package net.drarorel.okms_hz.chat.chat.db;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * IM的聊天记录 临时缓存MODEL
 */


public class DbImModel extends BaseModel {

    //msgType
    //1 图片
    //2文件
    //3 文件和图片混合
    //4语音消息
    //5 位置消息
    //6共享用户
    //7 视频消息
    public String msgType;
    public String msgTime;
    public String fromUid;
    public String toUid;

    public String fileName;
    public String msg;
    public long id;
    public String fromRealName;
    public String toRealName;
    public String isGroup;
    public String roomId;

    public String success;

    public String id0;

    public String id1;
    public String duration;// 语音消息长度

    //当前图片消息的缩略图地址
    public String imgList;


    public String subjectId;// 课题ID
    public String subjectTitle;// 课题标题
    /**
     * quoteId and isSummary are ints matching the INTEGER columns the migration adds; the rest are
     * TEXT.
     */
    public int quoteId;// 引用消息ID
    public String quoteContent;
    public int isSummary;// 标识该消息是否是综述消息

}
