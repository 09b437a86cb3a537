/*
 * A Serializable bean, so the whole set can travel as one Intent extra; it only holds values and
 * checks none of them.
 */
package net.drarorel.okms_hz.utils.QRcode.model;

import java.io.Serializable;

/**
 * What CreateQRBitmapActivity shows (extra "QRDate"): title, head image, name, description, the
 * text coded in the QR image and its type ("0" person, "1" team, "2" discussion group).
 */
public class QRPalams implements Serializable {
    /**
     * Every field stays null until its setter runs.
     */
    private String QRTitle;
    private String QRHead;
    private String QRName;
    private String QRDesc;
    private String QRImageString;
    /**
     * Kept as a String, so it must be set and compared as the text "0", "1" or "2" rather than as
     * an int.
     */
    private String QRType;

    public String getQRTitle() {
        return QRTitle;
    }

    public void setQRTitle(String QRTitle) {
        this.QRTitle = QRTitle;
    }

    public String getQRHead() {
        return QRHead;
    }

    public void setQRHead(String QRHead) {
        this.QRHead = QRHead;
    }

    public String getQRName() {
        return QRName;
    }

    public void setQRName(String QRName) {
        this.QRName = QRName;
    }

    public String getQRDesc() {
        return QRDesc;
    }

    public void setQRDesc(String QRDesc) {
        this.QRDesc = QRDesc;
    }

    public String getQRImageString() {
        return QRImageString;
    }

    public void setQRImageString(String QRImageString) {
        this.QRImageString = QRImageString;
    }

    public String getQRType() {
        return QRType;
    }

    public void setQRType(String QRType) {
        this.QRType = QRType;
    }
}
