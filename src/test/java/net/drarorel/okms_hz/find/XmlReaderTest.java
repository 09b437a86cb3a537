package net.drarorel.okms_hz.find;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static stubserver.Store.row;

/** A free xml document opens in the full reader with its catalog; collecting it is stored. */
public class XmlReaderTest extends FindRun {
    @Test
    public void readsCatalogAndCollects() {
        titles("文献");
        document("X1", "知识图谱与知识服务", "xml", 0, "引言的文字", "方法的文字");
        store.update("documents", d -> "X1".equals(d.get("Id")), row("Catalog",
                List.of(row("title", "一、引言", "page", 1, "level", 1), row("title", "二、方法", "page", 2, "level", 1))));
        openFind("郑十");
        sees("知识图谱与知识服务");
        tap("text:知识图谱与知识服务");
        assertOn("FindDocumentWebActivity");
        assertTrue(waitFor(() -> webUrl("webView_findDocument") != null));
        String url = webUrl("webView_findDocument");
        assertTrue(url, url.contains("xmlReader") && !url.contains("xmlTryReader") && url.contains("accesstoken="));
        pass(1000);
        // The reader gets the screen between the title and the bottom bar.
        assertTrue(host.top().findViewById(net.drarorel.okms_hz.R.id.webView_findDocument).getMeasuredHeight() > 0);
        assertOnScreen("参考文献");
        // The bottom bar's items show their default colours: a light background and dark titles.
        assertEquals(0xFFF4F6FD, ((android.graphics.drawable.ColorDrawable) host.find("id:read_bottomitemview_rl").getBackground()).getColor());
        assertEquals(0xFF333333, ((android.widget.TextView) host.find("text:参考文献")).getCurrentTextColor());
        // A digest made on the page: its script hands it to the app (on the web view's bridge thread), and 文摘 lists and counts it.
        host.step("script androidJSBridge.jsPostCurrentAbstractToNative(\"{\\\"cento\\\":{\\\"content\\\":\\\"引言的文字\\\",\\\"title\\\":\\\"知识图谱与知识服务\\\"}}\")");
        sees("[文摘] [1]");
        tap("text:文摘");
        sees("dialog: [文摘( 共1条 )] [1. 引言的文字] [来源文献: 《知识图谱与知识服务》]"); // the sheet's count heads it
        host.back();
        tap("id:xml_title_catalog");
        sees("二、方法");
        host.back(); // the catalog closes
        tap("id:xml_title_more");
        tap("id:read_collection_ll");
        assertTrue(waitFor(() -> !store.where("collections", "fileCode", "X1").isEmpty()));
        assertSame(me.get("UserId"), store.first("collections", "fileCode", "X1").get("userId"));
        // A long press on the page: the app picks the selection's menu, whose items run its handlers (the page answers by script).
        host.step("hold id:webView_findDocument 1");
        sees("popup: [划线] [高亮] [笔记] [文摘] [复制] [分享]");
        tap("text:笔记");
        sees("dialog: [取消] [保存]");
        host.back();
        host.step("hold id:webView_findDocument 1");
        tap("text:分享");
        host.step("script androidJSBridge.jsPostCopyString(\"引言的文字\")");
        sees("dialog: [微信] [朋友圈]");
    }
}
