/*
 * Data holder that Gson fills from a JSON object of basic file information, mapping each annotated
 * key to a String, int or boolean field. Nothing in the class checks or links field values. Gson
 * writes the fields directly, so the getters and setters are only for app code, and logic put in
 * them would not run during parsing.
 */
package net.drarorel.okms_hz.find.read.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ReadXmlBasicInfoModel implements Serializable {
    @SerializedName("act")
    private String act;
    /**
     * Like the other int fields, a missing key leaves 0, and a value that is not an integer or
     * does not fit in an int makes Gson's parse fail.
     */
    @SerializedName("cataParaCount")
    private int cataParaCount;
    @SerializedName("culture")
    private String culture;
    @SerializedName("dbCode")
    private String dbCode;
    @SerializedName("dcType")
    private String dcType;
    @SerializedName("fileName")
    private String fileName;
    @SerializedName("filePrimaryKey")
    private String filePrimaryKey;
    @SerializedName("fileSourceType")
    private int fileSourceType;
    /**
     * Kept as a plain String; nothing in this class checks or parses its contents.
     */
    @SerializedName("gongjushuSearchUrl")
    private String gongjushuSearchUrl;
    @SerializedName("groupId")
    private String groupId;
    @SerializedName("hfsFileCode")
    private String hfsFileCode;
    @SerializedName("lid")
    private String lid;
    @SerializedName("lsLimited")
    private int lsLimited;
    /**
     * Primitive, so an absent key and an explicit 0 read the same.
     */
    @SerializedName("pageMax")
    private int pageMax;
    /**
     * Kept as a String even though other code may use it as structured data; any parsing of it
     * happens outside this class.
     */
    @SerializedName("pdfCatalog")
    private String pdfCatalog;
    /**
     * A missing key leaves false, the same as an explicit false.
     */
    @SerializedName("pdfHasCatalog")
    private boolean pdfHasCatalog;
    /**
     * An int taken as given; this class defines no meaning for its values.
     */
    @SerializedName("pdfStatus")
    private int pdfStatus;
    @SerializedName("sign")
    private String sign;
    @SerializedName("sourceId")
    private String sourceId;
    @SerializedName("tableName")
    private String tableName;
    /**
     * An int here while the other identifiers in this class are Strings, so an id too large for an
     * int fails the parse.
     */
    @SerializedName("taskId")
    private int taskId;
    @SerializedName("thirdId")
    private String thirdId;
    @SerializedName("title")
    private String title;
    @SerializedName("userId")
    private String userId;

    public String getAct() {
        return act;
    }

    public void setAct(String act) {
        this.act = act;
    }

    public int getCataParaCount() {
        return cataParaCount;
    }

    public void setCataParaCount(int cataParaCount) {
        this.cataParaCount = cataParaCount;
    }

    public String getCulture() {
        return culture;
    }

    public void setCulture(String culture) {
        this.culture = culture;
    }

    public String getDbCode() {
        return dbCode;
    }

    public void setDbCode(String dbCode) {
        this.dbCode = dbCode;
    }

    public String getDcType() {
        return dcType;
    }

    public void setDcType(String dcType) {
        this.dcType = dcType;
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

    public int getFileSourceType() {
        return fileSourceType;
    }

    public void setFileSourceType(int fileSourceType) {
        this.fileSourceType = fileSourceType;
    }

    public String getGongjushuSearchUrl() {
        return gongjushuSearchUrl;
    }

    public void setGongjushuSearchUrl(String gongjushuSearchUrl) {
        this.gongjushuSearchUrl = gongjushuSearchUrl;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getHfsFileCode() {
        return hfsFileCode;
    }

    public void setHfsFileCode(String hfsFileCode) {
        this.hfsFileCode = hfsFileCode;
    }

    public String getLid() {
        return lid;
    }

    public void setLid(String lid) {
        this.lid = lid;
    }

    public int getLsLimited() {
        return lsLimited;
    }

    public void setLsLimited(int lsLimited) {
        this.lsLimited = lsLimited;
    }

    public int getPageMax() {
        return pageMax;
    }

    public void setPageMax(int pageMax) {
        this.pageMax = pageMax;
    }

    public String getPdfCatalog() {
        return pdfCatalog;
    }

    public void setPdfCatalog(String pdfCatalog) {
        this.pdfCatalog = pdfCatalog;
    }

    /**
     * The getter uses the is prefix for a boolean. Gson ignores getters, so the JSON key stays
     * pdfHasCatalog.
     */
    public boolean isPdfHasCatalog() {
        return pdfHasCatalog;
    }

    public void setPdfHasCatalog(boolean pdfHasCatalog) {
        this.pdfHasCatalog = pdfHasCatalog;
    }

    public int getPdfStatus() {
        return pdfStatus;
    }

    public void setPdfStatus(int pdfStatus) {
        this.pdfStatus = pdfStatus;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public String getThirdId() {
        return thirdId;
    }

    public void setThirdId(String thirdId) {
        this.thirdId = thirdId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
