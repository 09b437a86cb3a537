/*
 * Mapping target for the product log JSON: the outer bean wraps the list of releases, and each
 * ContentBean carries the three strings of one release unchanged.
 */
package net.drarorel.okms_hz.mine.set;

import java.util.List;

/**
 * The product log read from the asset product_log: {"content":[{"version":..,"time":..,"desc":..}]},
 * newest first; desc is the text of that release.
 */
public class ProductLogBean {

    /**
     * Stays null when the JSON lacks a content key, so callers must check before using it.
     */
    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    public void setContent(List<ContentBean> content) {
        this.content = content;
    }

    /**
     * Static, so a JSON mapper can create it without an enclosing ProductLogBean instance.
     */
    public static class ContentBean {
        private String version;
        private String time;
        private String desc;

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }
    }
}
