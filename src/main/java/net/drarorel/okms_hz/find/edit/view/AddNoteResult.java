/*
 * Getter-only response holder in two nested parts: NoteBean with the note's own fields, and
 * TagBean with one category and a list of tags. None of the classes has setters or constructors,
 * so values come from whatever fills the fields directly. The nested classes are static, so they
 * can be built and used without an outer instance.
 */
package net.drarorel.okms_hz.find.edit.view;

import java.util.List;

/**
 * Answer of AddNote: the saved note and the tag it was filed under. RectangleView copies both into
 * a PagerNote.
 */
public class AddNoteResult {

    /**
     * Stays null if the response was not filled with a note.
     */
    private NoteBean note;
    private TagBean tag;

    public NoteBean getNote() {
        return note;
    }

    public TagBean getTag() {
        return tag;
    }

    /**
     * Saved note as returned; the only primitives, endOffset and type, read 0 when absent, and
     * every other field reads null.
     */
    public static class NoteBean {
        private String author;
        private String authorId;
        private String content;
        private String createTime;
        private String dbCode;
        private int endOffset;
        private String fileSourceType;
        private String headImg;
        private String id;
        private String literatureId;
        /**
         * Kept as an opaque string; nothing in this class parses it.
         */
        private String location;
        private String quote;
        private String realName;
        private String sectionId;
        private String serverModifyTime;
        private String threadId;
        private String title;
        /**
         * Primitive int, so a missing type reads 0.
         */
        private int type;

        public String getAuthor() {
            return author;
        }

        public String getAuthorId() {
            return authorId;
        }

        public String getContent() {
            return content;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getDbCode() {
            return dbCode;
        }

        public int getEndOffset() {
            return endOffset;
        }

        public String getFileSourceType() {
            return fileSourceType;
        }

        public String getHeadImg() {
            return headImg;
        }

        public String getId() {
            return id;
        }

        public String getLiteratureId() {
            return literatureId;
        }

        public String getLocation() {
            return location;
        }

        public String getQuote() {
            return quote;
        }

        public String getRealName() {
            return realName;
        }

        public String getSectionId() {
            return sectionId;
        }

        public String getServerModifyTime() {
            return serverModifyTime;
        }

        public String getThreadId() {
            return threadId;
        }

        public String getTitle() {
            return title;
        }

        public int getType() {
            return type;
        }
    }

    /**
     * Filing of the note: one category, the file key it applies to, and the list of tags.
     */
    public static class TagBean {
        private CategoryBean category;
        private String filePrimaryKey;
        private List<TagsBean> tags;

        public CategoryBean getCategory() {
            return category;
        }

        public String getFilePrimaryKey() {
            return filePrimaryKey;
        }

        /**
         * Returns the list itself, not a copy, so changes made through it reach this object.
         */
        public List<TagsBean> getTags() {
            return tags;
        }

        /**
         * Category identified by both id and display name.
         */
        public static class CategoryBean {
            private String categoryId;
            private String name;

            public String getCategoryId() {
                return categoryId;
            }

            public String getName() {
                return name;
            }
        }

        /**
         * One tag, identified by both name and id.
         */
        public static class TagsBean {
            private String name;
            private String tagId;

            public String getName() {
                return name;
            }

            public String getTagId() {
                return tagId;
            }
        }
    }
}
