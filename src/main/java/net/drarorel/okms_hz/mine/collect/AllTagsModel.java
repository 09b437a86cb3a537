/*
 * The tag list is wrapped in one object whose tags field holds TagsBean pairs of id and display
 * name. The list is null until it is filled or set.
 */
package net.drarorel.okms_hz.mine.collect;

import java.util.List;

/**
 * All of the user's tags, from /jpmc/api/tagInfo/getAllTags.
 */
public class AllTagsModel {

    private List<TagsBean> tags;

    public List<TagsBean> getTags() {
        return tags;
    }

    public void setTags(List<TagsBean> tags) {
        this.tags = tags;
    }

    /**
     * Each tag is an id and name pair with plain accessors and no checks.
     */
    public static class TagsBean {
        private String tagId;
        private String name;

        public String getTagId() {
            return tagId;
        }

        public void setTagId(String tagId) {
            this.tagId = tagId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
