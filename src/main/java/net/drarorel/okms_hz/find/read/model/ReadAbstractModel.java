/*
 * Data holder that Gson fills from a JSON object whose keys are named in the annotations, with two
 * extra long-press coordinates set by the app. Gson writes the fields directly, so the getters and
 * setters play no part in parsing, and logic added to them would not run then. Because the class
 * is Serializable, an instance can be written as a whole. That works only if every non-null field
 * value can also be serialized, including the tag object.
 */
package net.drarorel.okms_hz.find.read.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ReadAbstractModel implements Serializable {
    /**
     * The annotation fixes the JSON key apart from the field name, so renaming a field keeps the
     * same key, while changing the annotation string breaks matching with incoming JSON.
     */
    @SerializedName("centoId")
    private String centoId;
    @SerializedName("chapterId")
    private String chapterId;
    @SerializedName("content")
    private String content;
    @SerializedName("dbCode")
    private String dbCode;
    /**
     * Primitive int, so a missing key leaves 0 and an absent value looks the same as a real 0. A
     * value that does not fit in an int makes Gson's parse fail.
     */
    @SerializedName("endPostion")
    private int endPostion;
    @SerializedName("fileBusinessSource")
    private int fileBusinessSource;
    @SerializedName("fileCode")
    private String fileCode;
    @SerializedName("fileName")
    private String fileName;
    @SerializedName("filePrimaryKey")
    private String filePrimaryKey;
    @SerializedName("fileQuoteId")
    private String fileQuoteId;
    @SerializedName("fileReadType")
    private int fileReadType;
    @SerializedName("postTime")
    private String postTime;
    @SerializedName("sectionId")
    private String sectionId;
    @SerializedName("startPostion")
    private int startPostion;
    @SerializedName("tableName")
    private String tableName;
    /**
     * Gson parses this nested object into a PagerNoteTagModel. If that type is not Serializable,
     * serializing a model with a non-null tag throws NotSerializableException.
     */
    @SerializedName("tag")
    private PagerNoteTagModel tag;
    @SerializedName("title")
    private String title;
    @SerializedName("type")
    private String type;
    @SerializedName("userId")
    private String userId;
    /**
     * There is no annotation, so by default Gson uses the field name itself as the JSON key. Being
     * an Integer, the field stays null when unset instead of 0.
     */
    private Integer longPressLocationX;
    private Integer longPressLocationY;

    /**
     * Returns null when no coordinate was set, and unboxing that into an int throws
     * NullPointerException.
     */
    public Integer getLongPressLocationX() {
        return longPressLocationX;
    }

    public void setLongPressLocationX(Integer longPressLocationX) {
        this.longPressLocationX = longPressLocationX;
    }

    public Integer getLongPressLocationY() {
        return longPressLocationY;
    }

    public void setLongPressLocationY(Integer longPressLocationY) {
        this.longPressLocationY = longPressLocationY;
    }

    public String getCentoId() {
        return centoId;
    }

    public void setCentoId(String centoId) {
        this.centoId = centoId;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDbCode() {
        return dbCode;
    }

    public void setDbCode(String dbCode) {
        this.dbCode = dbCode;
    }

    public int getEndPostion() {
        return endPostion;
    }

    public void setEndPostion(int endPostion) {
        this.endPostion = endPostion;
    }

    public int getFileBusinessSource() {
        return fileBusinessSource;
    }

    public void setFileBusinessSource(int fileBusinessSource) {
        this.fileBusinessSource = fileBusinessSource;
    }

    public String getFileCode() {
        return fileCode;
    }

    public void setFileCode(String fileCode) {
        this.fileCode = fileCode;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePrimaryKey() {
        return filePrimaryKey;
    }

    public void setFilePrimaryKey(String filePrimaryKey) {
        this.filePrimaryKey = filePrimaryKey;
    }

    public String getFileQuoteId() {
        return fileQuoteId;
    }

    public void setFileQuoteId(String fileQuoteId) {
        this.fileQuoteId = fileQuoteId;
    }

    public int getFileReadType() {
        return fileReadType;
    }

    public void setFileReadType(int fileReadType) {
        this.fileReadType = fileReadType;
    }

    public String getPostTime() {
        return postTime;
    }

    public void setPostTime(String postTime) {
        this.postTime = postTime;
    }

    public String getSectionId() {
        return sectionId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public int getStartPostion() {
        return startPostion;
    }

    public void setStartPostion(int startPostion) {
        this.startPostion = startPostion;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public PagerNoteTagModel getTag() {
        return tag;
    }

    public void setTag(PagerNoteTagModel tag) {
        this.tag = tag;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
