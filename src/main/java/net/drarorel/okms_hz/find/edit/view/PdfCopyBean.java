/*
 * A plain holder of request fields that are set one at a time. Each setter stores its argument
 * unchanged, with no check or conversion, and the class has no getters.
 */
package net.drarorel.okms_hz.find.edit.view;

/**
 * Request body of PdfCopy: the page and the selected boxes (divPos) whose text is wanted.
 */
public class PdfCopyBean {

    /**
     * Nothing here gives defaults, so any int that is never set stays 0 and any string that is
     * never set stays null.
     */
    private String hfsFileCode;
    private int pageIndex;
    private int imgWidth;
    private int imgHeight;
    private int ispdf;
    private String groupId;
    /**
     * divPos is kept as one opaque string and is never parsed or checked here.
     */
    private String divPos;
    private String dbcode;
    private String tablename;
    private String filename;

    public void setHfsFileCode(String hfsFileCode) {
        this.hfsFileCode = hfsFileCode;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setImgWidth(int imgWidth) {
        this.imgWidth = imgWidth;
    }

    public void setImgHeight(int imgHeight) {
        this.imgHeight = imgHeight;
    }

    public void setIspdf(int ispdf) {
        this.ispdf = ispdf;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setDivPos(String divPos) {
        this.divPos = divPos;
    }

    public void setDbcode(String dbcode) {
        this.dbcode = dbcode;
    }

    public void setTablename(String tablename) {
        this.tablename = tablename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }
}
