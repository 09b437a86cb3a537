package net.drarorel.okms_hz.chat.MQTT.bean;

import java.util.List;

/**
 * Field names match the JSON keys exactly. getHubDisMessage fills only CreateTime, Extension,
 * Content, RealName and SourceId.
 */
public class ImNoteModel {

    /**
     * ParentRealName : null
     * CreateTime : 2018-08-29 16:29:35
     * RealName :
     * Id : 4319
     * MembersList : null
     * Title :
     * Content : sssssss
     * SourceId :
     * Extension : sssssss
     * PId : null
     * SourceType : 0
     */

    public Object ParentRealName;
    public String CreateTime;
    public String RealName;
    public String Id;
    public List<String> MembersList;
    public String Title;
    public String Content;
    public String SourceId;
    public String Extension;
    public Object PId;
    public int SourceType;

}
