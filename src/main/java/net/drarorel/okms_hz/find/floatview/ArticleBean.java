package net.drarorel.okms_hz.find.floatview;

/**
 * One article of the floating reading list, stored as JSON in the preferences.
 */
public class ArticleBean {

    private String title;
    private String url;

    public ArticleBean(String title, String url) {
        this.title = title;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
