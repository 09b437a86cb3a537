/*
 * Holds a document's basic reading information as a plain bean, with one getter and setter per
 * field and no logic. It has the same fields as PdfBasicTryInfoModel plus pdfCatalogList, a list
 * of ReadPdfPagerInfo.PDFCatalog entries kept beside the pdfCatalog string. Nothing here keeps the
 * two, or the pdfHasCatalog flag, in step.
 */
package net.drarorel.okms_hz.find.edit.model;

import java.util.List;

import net.drarorel.okms_hz.find.read.model.ReadPdfPagerInfo;

public class PdfBasicInfoModel {

    /**
     * Has no accessor: getTaskId and setTaskId use the lowercase taskId below, so the two are
     * separate fields and nothing in this class writes this one.
     */
    private int TaskId;
    private String act;
    private String culture;
    private String dbCode;
    private String dcType;
    private String fileName;
    private String filePrimaryKey;
    /**
     * Held as an int, so an unset value reads as 0.
     */
    private int fileSourceType;
    private String gongjushuSearchUrl;
    private String groupId;
    private String hfsFileCode;
    private String lid;
    private int lsLimited;
    /**
     * Like every int field here, this is 0 until it is set.
     */
    private int pageMax;
    /**
     * The catalog as one string; the entry list is held separately in pdfCatalogList, and neither
     * setter touches the other field.
     */
    private String pdfCatalog;
    /**
     * Defaults to false, and its setter does not look at pdfCatalog or pdfCatalogList.
     */
    private boolean pdfHasCatalog;
    private int pdfStatus;
    private String sign;
    private String sourceId;
    private String tableName;
    /**
     * The field behind getTaskId and setTaskId.
     */
    private int taskId;
    private String thirdId;
    private String title;
    private String userId;
    /**
     * Null until setPdfCatalogList is called; the getter returns the stored list itself, so
     * changes made through it show in this model.
     */
    private List<ReadPdfPagerInfo.PDFCatalog> pdfCatalogList;
    public String getAct() {
        return act;
    }

    public void setAct(String act) {
        this.act = act;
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

    /**
     * Returns taskId, never the capitalised TaskId field.
     */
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

    /**
     * Hands out the same list reference that was stored, or null if none was set.
     */
    public List<ReadPdfPagerInfo.PDFCatalog> getPdfCatalogList() {
        return pdfCatalogList;
    }

    public void setPdfCatalogList(List<ReadPdfPagerInfo.PDFCatalog> pdfCatalogList) {
        this.pdfCatalogList = pdfCatalogList;
    }
}
