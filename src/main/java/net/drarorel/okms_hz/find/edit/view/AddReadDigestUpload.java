/*
 * Setter-only request holder: the outer fields place the digest in a file (codes, table, name,
 * page, positions) and in a study context (study, chapter, section, catalog, task), and TagBean
 * files it under a category and tags. No getters exist, so the object is read only by whatever
 * turns it into a request. Primitive fields, namely the two positions, type, fileReadType, taskId
 * and page, stay 0 when never set, while unset strings and the tag stay null.
 */
package net.drarorel.okms_hz.find.edit.view;

import java.util.List;

/**
 * Request body of AddCentoInfo, built by RectangleView for a digest of the selected PDF text.
 */
public class AddReadDigestUpload {

    private String centoId;
    private String fileQuoteId;
    private String studyId;
    private String chapterId;
    private String sectionId;
    private String catalogId;
    /**
     * Start and end positions of the digest in the text; both stay 0 unless set.
     */
    private int startPostion;
    private int endPostion;
    private String content;
    private int type;
    private String fileCode;
    private String dbCode;
    private String tableName;
    private String fileName;
    private String title;
    private int fileReadType;
    private String fileBusinessSource;
    /**
     * taskId is a primitive int, unlike the other ids here, which are strings.
     */
    private int taskId;
    private String filePrimaryKey;
    /**
     * Primitive int, so a digest built without setPage sends page 0.
     */
    private int page;
    /**
     * Stores the reference as given; the TagBean is not copied.
     */
    private TagBean tag;

    public void setCentoId(String centoId) {
        this.centoId = centoId;
    }

    public void setFileQuoteId(String fileQuoteId) {
        this.fileQuoteId = fileQuoteId;
    }

    public void setStudyId(String studyId) {
        this.studyId = studyId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public void setCatalogId(String catalogId) {
        this.catalogId = catalogId;
    }

    public void setStartPostion(int startPostion) {
        this.startPostion = startPostion;
    }

    public void setEndPostion(int endPostion) {
        this.endPostion = endPostion;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setFileCode(String fileCode) {
        this.fileCode = fileCode;
    }

    public void setDbCode(String dbCode) {
        this.dbCode = dbCode;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setFileReadType(int fileReadType) {
        this.fileReadType = fileReadType;
    }

    public void setFileBusinessSource(String fileBusinessSource) {
        this.fileBusinessSource = fileBusinessSource;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public void setFilePrimaryKey(String filePrimaryKey) {
        this.filePrimaryKey = filePrimaryKey;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setTag(TagBean tag) {
        this.tag = tag;
    }

    /**
     * Same fields as AddNoteUpload.TagBean, but here the category and each tag also carry a
     * selected flag.
     */
    public static class TagBean {
        private CategoryBean category;
        private List<TagsBean> tags;
        private String filePrimaryKey;
        private String title;

        public void setCategory(CategoryBean category) {
            this.category = category;
        }

        /**
         * Keeps the caller's list reference; later changes to that list show here.
         */
        public void setTags(List<TagsBean> tags) {
            this.tags = tags;
        }

        public void setFilePrimaryKey(String filePrimaryKey) {
            this.filePrimaryKey = filePrimaryKey;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public static class CategoryBean {
            private String categoryId;
            private String name;
            /**
             * Primitive boolean, false unless setSelected(true) is called.
             */
            private boolean selected;

            public void setCategoryId(String categoryId) {
                this.categoryId = categoryId;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }
        }

        public static class TagsBean {
            private String name;
            private String tagId;
            /**
             * Primitive boolean, false unless setSelected(true) is called.
             */
            private boolean selected;

            public void setName(String name) {
                this.name = name;
            }

            public void setTagId(String tagId) {
                this.tagId = tagId;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }
        }
    }
}
