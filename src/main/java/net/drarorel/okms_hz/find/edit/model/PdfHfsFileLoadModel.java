/*
 * Holds a file-load status reply: an int code, a message and a percentage kept as a string.
 */
package net.drarorel.okms_hz.find.edit.model;

public class PdfHfsFileLoadModel {

    private int getCode;
    private String msg;
    private String percentage;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Named getGetCode because the field itself is called getCode.
     */
    public int getGetCode() {
        return getCode;
    }

    public void setGetCode(int getCode) {
        this.getCode = getCode;
    }

    public String getPercentage() {
        return percentage;
    }

    public void setPercentage(String percentage) {
        this.percentage = percentage;
    }
}
