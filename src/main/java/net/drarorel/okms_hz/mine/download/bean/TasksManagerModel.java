/*
 * Extending LitePalSupport gives each instance save and delete, and each private field maps to a
 * column of the task table. The accessors only store values. Nothing here keeps tid, url and path
 * in step, so whoever changes url or path must also set the matching tid.
 */
package net.drarorel.okms_hz.mine.download.bean;

import org.litepal.crud.LitePalSupport;

/**
 * A download task row in LitePal: tid is FileDownloader's id for url and path, finish is true once done.
 * choose is the list's selection.
 */
public class TasksManagerModel extends LitePalSupport {

    /**
     * TasksManager.finishTask and FileDownloadListener pass this FileDownloader id on to find the
     * row.
     */
    private int tid;
    private String mid;
    private String name;
    private String url;
    private String path;
    private String type;
    /**
     * Defaults to false, so a newly built row counts as unfinished until setFinish(true).
     */
    private boolean finish;
    private boolean choose;

    public int getTid() {
        return tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isFinish() {
        return finish;
    }

    public void setFinish(boolean finish) {
        this.finish = finish;
    }

    public boolean getChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}
