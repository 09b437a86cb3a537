/*
 * A read-only row. No code in the class assigns the fields, so each keeps its default (null, 0 or
 * 0L) unless it is filled from outside. Every field is a String or a primitive, so Java
 * serialization copies the whole object.
 */
package net.drarorel.okms_hz.find.model;

import java.io.Serializable;

/**
 * One library document of the wenku list. Serializable because FindLiberaryFragment passes it to
 * FindLiberaryDetailActivity as the "Find" extra.
 */
public class FindlibraryBean implements Serializable {

    private String id;
    private String title;
    private String fileCode;
    private String creator;
    private String creatorName;
    /**
     * pageCount, score and price are ints that read 0 when missing, so a missing value cannot be
     * told apart from a real zero.
     */
    private int pageCount;
    private int score;
    private int price;
    private String format;
    /**
     * A long, not an int, so values beyond the int range fit.
     */
    private long fileSize;
    private String createTime;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getFileCode() {
        return fileCode;
    }

    public String getCreator() {
        return creator;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public int getPageCount() {
        return pageCount;
    }

    public int getScore() {
        return score;
    }

    public int getPrice() {
        return price;
    }

    public String getFormat() {
        return format;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getCreateTime() {
        return createTime;
    }
}
