package net.drarorel.okms_hz.home.discuss.model;

import java.util.List;

/**
 * One top-level entry of a discussed document's outline (catalog tree). children holds the lower
 * levels, each of the same shape; it is null for a leaf.
 */
public class OutLineDiscussModel {

    private String cataTitle;
    private List<ChildrenBean> children;

    public String getCataTitle() {
        return cataTitle;
    }

    public List<ChildrenBean> getChildren() {
        return children;
    }

    public static class ChildrenBean {

        private String cataTitle;
        private List<ChildrenBean> children;

        public String getCataTitle() {
            return cataTitle;
        }

        public List<ChildrenBean> getChildren() {
            return children;
        }
    }
}
