/*
 * Wraps a single reply text string, which is set and read through one setter and one getter
 * without any checks.
 */
package net.drarorel.okms_hz.home.discuss.model;

/**
 * Description : 文献讨论(回复)
 */
public class DisscussRelyBean {
    private String Content;

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }
}
