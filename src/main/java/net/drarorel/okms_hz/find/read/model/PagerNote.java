/*
 * A mutable note record. Several fields, such as threadId, title, author and dbCode, can be set
 * but are not read back here. Being Serializable means every field is written out with the note,
 * so the tag's type must also be Serializable, which PagerNoteTagModel is.
 */
package net.drarorel.okms_hz.find.read.model;

import java.io.Serializable;

/**
 * One reading note: underline (type 4), highlight (type 5) or written note (type 3). Notes come
 * from the note lists, from the web reader's bridge as JSON, and from AddNote. sectionId is
 * "load-box" plus the page number for PDF notes, and location holds the note's boxes. The
 * long-press fields are set in the app only, as the start of the fly-in animation.
 */
public class PagerNote implements Serializable {

    private String id;
    private String threadId;
    /**
     * PDF notes keep the page number inside this string, so any code that extracts the page must
     * strip the prefix and parse the rest.
     */
    private String sectionId;
    /**
     * An opaque string that this class neither parses nor checks.
     */
    private String location;
    private String quote;
    private String content;
    /**
     * 0 until it is set, which matches none of the three note types.
     */
    private int type;
    private String title;
    private String author;
    private String authorId;
    private String realName;
    private String headImg;
    private String createTime;
    private String dbCode;
    /**
     * An int that reads 0 when it was never set.
     */
    private int endOffset;
    private String fileSourceType;
    private String literatureId;
    private String serverModifyTime;
    /**
     * Null until setTag is called, so readers must check before using getCategory or getTags on
     * it.
     */
    private PagerNoteTagModel tag;
    /**
     * Plain ints that default to 0. Because they are not transient, they are serialized along with
     * the note.
     */
    private int longPressLocationX;
    private int longPressLocationY;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setThreadId(String threadId) {
        this.threadId = threadId;
    }

    public String getSectionId() {
        return sectionId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getQuote() {
        return quote;
    }

    public void setQuote(String quote) {
        this.quote = quote;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDbCode(String dbCode) {
        this.dbCode = dbCode;
    }

    public void setEndOffset(int endOffset) {
        this.endOffset = endOffset;
    }

    public void setFileSourceType(String fileSourceType) {
        this.fileSourceType = fileSourceType;
    }

    public void setLiteratureId(String literatureId) {
        this.literatureId = literatureId;
    }

    public void setServerModifyTime(String serverModifyTime) {
        this.serverModifyTime = serverModifyTime;
    }

    public PagerNoteTagModel getTag() {
        return tag;
    }

    public void setTag(PagerNoteTagModel tag) {
        this.tag = tag;
    }

    public int getLongPressLocationX() {
        return longPressLocationX;
    }

    public void setLongPressLocationX(int longPressLocationX) {
        this.longPressLocationX = longPressLocationX;
    }

    public int getLongPressLocationY() {
        return longPressLocationY;
    }

    public void setLongPressLocationY(int longPressLocationY) {
        this.longPressLocationY = longPressLocationY;
    }
}
