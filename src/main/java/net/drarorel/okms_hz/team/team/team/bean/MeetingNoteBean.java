/*
 * Tree of team notes: the top-level MeetingNoteBean and the nested NoteBooksBean carry the same
 * nine fields, and each holds a list of NoteBooksBean, so a category can contain notes and further
 * categories. Every type in the tree, UserInfoBean included, implements Serializable, which lets a
 * whole list be serialized. A new field of a non-serializable type would make that fail with
 * NotSerializableException. The classes hold no logic: setters store values as given, and getters
 * return them, lists included, without copying.
 */
package net.drarorel.okms_hz.team.team.team.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One team meeting note (type 0) or note category (type 1) of the team note book and the
 * recycle bin; a category carries its notes in noteBooks. Serializable, as the note lists go
 * through intents.
 */
public class MeetingNoteBean implements Serializable {

    private String id;
    private String title;
    private String content;
    private String modifyTime;
    /**
     * An int with default 0, so an entry whose type is never set reads as a note, not a category.
     */
    private int type;
    private String parentId;
    private String resourceId;
    /**
     * null until set, so a reader showing the author's name or logo must allow for a missing
     * userInfo.
     */
    private UserInfoBean userInfo;
    /**
     * The getter returns the same list that was set, so changes made through it change this
     * object, and it is null when never set. Example: category A holding note B and category C,
     * where C holds note D, is A.noteBooks=[B, C] and C.noteBooks=[D], with B and D leaving
     * noteBooks null.
     */
    private List<NoteBooksBean> noteBooks;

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

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    public List<NoteBooksBean> getNoteBooks() {
        return noteBooks;
    }

    public void setNoteBooks(List<NoteBooksBean> noteBooks) {
        this.noteBooks = noteBooks;
    }


    /**
     * A note or category inside a category, with the same fields as its parent.
     */
    public static class NoteBooksBean implements Serializable {

        /**
         * NoteBooksBean has the same field set as MeetingNoteBean but is an unrelated class, so a
         * nested entry cannot be assigned to a MeetingNoteBean variable. Code that handles both
         * levels must read each type's fields separately.
         */
        private String id;
        private String title;
        private String content;
        private String modifyTime;
        private int type;
        private String parentId;
        private String resourceId;
        private UserInfoBean userInfo;
        /**
         * This list is self-referencing, as the nested type contains itself, so only the data sets
         * the tree's depth. A full walk over it needs recursion or an explicit stack.
         */
        private List<NoteBooksBean> noteBooks;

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

        public String getParentId() {
            return parentId;
        }

        public void setParentId(String parentId) {
            this.parentId = parentId;
        }

        public String getResourceId() {
            return resourceId;
        }

        public void setResourceId(String resourceId) {
            this.resourceId = resourceId;
        }

        public UserInfoBean getUserInfo() {
            return userInfo;
        }

        public void setUserInfo(UserInfoBean userInfo) {
            this.userInfo = userInfo;
        }

        public List<NoteBooksBean> getNoteBooks() {
            return noteBooks;
        }

        public void setNoteBooks(List<NoteBooksBean> noteBooks) {
            this.noteBooks = noteBooks;
        }

    }

    /**
     * Author of a note.
     */
    public static class UserInfoBean implements Serializable {

        /**
         * Only the author's name and head image are kept, and this one type serves both levels of
         * the tree.
         */
        private String realName;
        private String logo;

        public String getRealName() {
            return realName;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

    }

}
