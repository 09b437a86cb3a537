/*
 * Plain holder of a notebook's id, title and deleteStatus, each stored and returned as given.
 */
package net.drarorel.okms_hz.mine.handnote.model;

/**
 * A notebook (category) from /jpmc/notebook/getCategoryNoteBooks.
 */
public class HandNoteSortListModel {

    private String id;
    private String title;
    /**
     * An int that stays 0 when never set; its values are not interpreted here.
     */
    private int deleteStatus;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getDeleteStatus() {
        return deleteStatus;
    }

    public void setDeleteStatus(int deleteStatus) {
        this.deleteStatus = deleteStatus;
    }
}
