/*
 * Opens an xml document in the web reader and waits until its web view has loaded an address with
 * an access token. It then turns on the small-window option from the title bar's more menu. The
 * floating bubble is found by walking the reader's view tree, and clicking it must open the
 * expanded list that names the kept article.
 */
package net.drarorel.okms_hz.find;

import android.view.View;
import android.view.ViewGroup;

import com.feiyu.floatingview.weight.FloatingView;

import org.junit.Test;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The reader's "small window" keeps the article in a floating bubble; the bubble opens the list of kept articles. */
public class FloatingWindowTest extends FindRun {
    @Test
    public void keepsTheArticleInTheFloatingWindow() {
        titles("文献");
        document("X1", "知识图谱与知识服务", "xml", 0, "第一页");
        openFind("韩十");
        sees("知识图谱与知识服务");
        tap("text:知识图谱与知识服务");
        assertOn("FindDocumentWebActivity");
        assertTrue(waitFor(() -> webUrl("webView_findDocument") != null && webUrl("webView_findDocument").contains("accesstoken=")));
        // The extra second lets the reader's delayed tasks run on the app's clock before the menu
        // is used.
        pass(1000);
        tap("id:xml_title_more");
        tap("id:read_little_window_ll");
        // The bubble is searched for under the reader's decor view, so the test expects it to be
        // attached to that window.
        View bubble = floating(host.top().getWindow().getDecorView());
        assertNotNull(host.describe(), bubble);
        bubble.performClick();
        pass(400);
        assertOn("FloatingWindowExpandActivity");
        sees("知识图谱与知识服务");
    }

    /**
     * Depth-first search: returns the view itself if it is a FloatingView, otherwise the first
     * match among its children in order, or null when the subtree holds none.
     */
    private static View floating(View v) {
        if (v instanceof FloatingView) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = floating(((ViewGroup) v).getChildAt(i));
                if (f != null) return f;
            }
        }
        return null;
    }
}
