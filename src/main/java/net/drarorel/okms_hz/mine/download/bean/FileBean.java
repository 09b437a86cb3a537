package net.drarorel.okms_hz.mine.download.bean;

import org.litepal.crud.LitePalSupport;

/**
 * A file queued for download, kept in LitePal and keyed on mid. The file is saved as title "=" mid type
 * in the Downloads folder. fromType 0 comes from the cloud disk or library; choose is the list's selection.
 */
public class FileBean extends LitePalSupport {

    public FileBean() {
    }

    public FileBean(String type, String mid, String title, String downloadUrl) {
        this.type = type;
        this.mid = mid;
        this.title = title;
        this.downloadUrl = downloadUrl;
    }

    private String type;
    private String mid;
    private String title;
    private String downloadUrl;
    private String time;
    private long size;
    private int fromType;
    private boolean choose;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getFromType() {
        return fromType;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public boolean getChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}
