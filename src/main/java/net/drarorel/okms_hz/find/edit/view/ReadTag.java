package net.drarorel.okms_hz.find.edit.view;

import java.util.List;

/**
 * The user's note categories and tags (getAllTagsAndCategorys). RectangleView attaches the last
 * category and the last tag to new notes and digests.
 */
public class ReadTag {

    private List<CategorysBean> categorys;
    private List<TagsBean> tags;

    public List<CategorysBean> getCategorys() {
        return categorys;
    }

    public List<TagsBean> getTags() {
        return tags;
    }

    public static class CategorysBean {
        private String categoryId;
        private String name;

        public String getCategoryId() {
            return categoryId;
        }

        public String getName() {
            return name;
        }
    }

    public static class TagsBean {
        private String tagId;
        private String name;

        public String getTagId() {
            return tagId;
        }

        public String getName() {
            return name;
        }
    }
}
