/*
 * Serializable bean for knowledge pack publish details. Gson fills it by matching the lowercase
 * JSON keys in each SerializedName to the capitalized fields.
 */
package net.drarorel.okms_hz.team.team.knowledgepack.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 当前实体类为知识包发布详情的实体类
 */
public class KnowledgePackInfo  implements Serializable {
    /**
     * Gson reads the JSON "status" value into this int field, while id, title, content and
     * postTime are all kept as strings.
     */
    @SerializedName("status")
    private int Status;
    @SerializedName("id")
    private String ID;
    @SerializedName("title")
    private String Title;
    @SerializedName("content")
    private String Content;
    @SerializedName("postTime")
    private String PostTime;


    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getPostTime() {
        return PostTime;
    }

    public void setPostTime(String postTime) {
        PostTime = postTime;
    }

}
