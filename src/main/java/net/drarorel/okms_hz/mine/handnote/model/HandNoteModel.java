/*
 * The class is Serializable, so a note or notebook can be passed whole wherever Java serialization
 * is used. The noteBooks list holds the same type, so a notebook carries its notes as further
 * HandNoteModel objects.
 */
package net.drarorel.okms_hz.mine.handnote.model;

import java.io.Serializable;
import java.util.List;

/**
 * A hand note, or (type 1) a notebook whose notes are noteBooks. type 0 is a plain note.
 */
public class HandNoteModel implements Serializable {

    private String id;
    private String title;
    private String content;
    private String parentId;
    private String modifyTime;
    /**
     * Defaults to 0, so a model whose type was never set reads as a plain note.
     */
    private int type;
    /**
     * Serialization works only if the list set here is itself serializable, such as an ArrayList;
     * it is null until set.
     */
    private List<HandNoteModel> noteBooks;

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<HandNoteModel> getNoteBooks() {
        return noteBooks;
    }

    public void setNoteBooks(List<HandNoteModel> noteBooks) {
        this.noteBooks = noteBooks;
    }
}
