/*
 * Setter-only request holder: the outer fields say which file and table the note belongs to,
 * NoteBean carries the note itself and TagBean its filing. Apart from NoteBean.getSectionId there
 * are no getters, so values are read out only by whatever turns the object into a request.
 * Primitive noteStatus and type stay 0 when never set, and unset strings and objects stay null.
 */
package net.drarorel.okms_hz.find.edit.view;

import java.util.List;

/**
 * Request body of AddNote, built by RectangleView for an underline, highlight or note on a PDF
 * page.
 */
public class AddNoteUpload {

    private NoteBean note;
    private String tableName;
    private String dbCode;
    private String fileCode;
    private String fsType;
    private int noteStatus;
    private TagBean tag;

    /**
     * Stores the reference, so later changes to the same NoteBean still show in this request.
     */
    public void setNote(NoteBean note) {
        this.note = note;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public void setDbCode(String dbCode) {
        this.dbCode = dbCode;
    }

    public void setFileCode(String fileCode) {
        this.fileCode = fileCode;
    }

    public void setFsType(String fsType) {
        this.fsType = fsType;
    }

    /**
     * Primitive int: 0 is sent if never set.
     */
    public void setNoteStatus(int noteStatus) {
        this.noteStatus = noteStatus;
    }

    /**
     * Stores the reference; the TagBean is not copied.
     */
    public void setTag(TagBean tag) {
        this.tag = tag;
    }

    /**
     * Holds the note fields that AddNoteResult.NoteBean also returns, plus fields found only on
     * this side: appId, lid, sourceId, noteColor and groupId.
     */
    public static class NoteBean {
        private String appId;
        private String id;
        private String threadId;
        private String lid;
        private String sourceId;
        private String sectionId;
        private String title;
        private String quote;
        /**
         * Primitive int, so it stays 0 unless setType is called.
         */
        private int type;
        private String noteColor;
        private String groupId;
        private String location;
        private String content;
        private String fileSourceType;
        private String literatureId;

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setThreadId(String threadId) {
            this.threadId = threadId;
        }

        public void setLid(String lid) {
            this.lid = lid;
        }

        public void setSourceId(String sourceId) {
            this.sourceId = sourceId;
        }

        /**
         * The only getter in this file, so sectionId can be read back after it has been set.
         */
        public String getSectionId() {
            return sectionId;
        }

        public void setSectionId(String sectionId) {
            this.sectionId = sectionId;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setQuote(String quote) {
            this.quote = quote;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setNoteColor(String noteColor) {
            this.noteColor = noteColor;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setFileSourceType(String fileSourceType) {
            this.fileSourceType = fileSourceType;
        }

        public void setLiteratureId(String literatureId) {
            this.literatureId = literatureId;
        }
    }

    /**
     * Same shape as AddNoteResult.TagBean with an extra title.
     */
    public static class TagBean {
        private String title;
        private String filePrimaryKey;
        private CategoryBean category;
        private List<TagsBean> tags;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setFilePrimaryKey(String filePrimaryKey) {
            this.filePrimaryKey = filePrimaryKey;
        }

        public void setCategory(CategoryBean category) {
            this.category = category;
        }

        /**
         * Keeps the caller's list reference; later changes to that list show here.
         */
        public void setTags(List<TagsBean> tags) {
            this.tags = tags;
        }

        /**
         * Category chosen for the note, given by id and name.
         */
        public static class CategoryBean {
            private String categoryId;
            private String name;

            public void setCategoryId(String categoryId) {
                this.categoryId = categoryId;
            }

            public void setName(String name) {
                this.name = name;
            }
        }

        /**
         * One tag, given by name and id.
         */
        public static class TagsBean {
            private String name;
            private String tagId;

            public void setName(String name) {
                this.name = name;
            }

            public void setTagId(String tagId) {
                this.tagId = tagId;
            }
        }
    }
}
