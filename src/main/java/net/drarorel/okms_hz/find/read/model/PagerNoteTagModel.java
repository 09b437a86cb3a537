/*
 * Groups one category, a list of tags and a file key. Both nested beans implement Serializable,
 * because serializing this object also writes the category and every tag in the list. The ids and
 * filePrimaryKey can be set but are not read back here.
 */
package net.drarorel.okms_hz.find.read.model;

import java.io.Serializable;
import java.util.List;

/**
 * The category and tags a note or digest is filed under. Serializable because ReadAbstractModel
 * and PagerNote hold it.
 */
public class PagerNoteTagModel implements Serializable {

    private CategorysBean category;
    /**
     * The list is stored by reference and not copied. For serialization to succeed, its runtime
     * class and every element must be serializable.
     */
    private List<TagsBean> tags;
    private String filePrimaryKey;

    public CategorysBean getCategory() {
        return category;
    }

    public void setCategory(CategorysBean category) {
        this.category = category;
    }

    public List<TagsBean> getTags() {
        return tags;
    }

    public void setTags(List<TagsBean> tags) {
        this.tags = tags;
    }

    public void setFilePrimaryKey(String filePrimaryKey) {
        this.filePrimaryKey = filePrimaryKey;
    }

    /**
     * Static, so it holds no reference to an outer instance and serializes on its own.
     */
    public static class CategorysBean implements Serializable {
        private String categoryId;
        private String name;

        public void setCategoryId(String categoryId) {
            this.categoryId = categoryId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Like CategorysBean, it can be serialized apart from the model.
     */
    public static class TagsBean implements Serializable {
        private String name;
        private String tagId;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setTagId(String tagId) {
            this.tagId = tagId;
        }
    }
}
