package net.drarorel.okms_hz.find;

import android.content.ClipboardManager;
import android.content.Context;

import java.util.List;
import java.util.Map;

import org.junit.Test;

import net.drarorel.okms_hz.find.edit.view.RectangleView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A pdf document opens in the PDF reader, which asks the server for its pages; collect, tags, copy, note, digest. */
public class PdfReaderTest extends FindRun {
    private static final String LINE = "知识管理是组织学习的基础与核心";

    /**
     * The reader loads the pages; collect (its tag is kept), then on a selection made by a finger: copy, note and
     * digest, which carry that tag.
     */
    @Test
    public void readsCollectsAndWorksOnASelection() {
        titles("文献");
        document("F1", "知识管理的早期研究", "pdf", 0, LINE, "第二页的文字");
        openFind("沈九");
        sees("知识管理的早期研究");
        tap("text:知识管理的早期研究");
        assertOn("PdfReaderActivity");
        assertTrue(waitFor(() -> store.where("pageImages", "filename", "F1").size() == 2));
        tapMore();
        tap("text:收藏");
        assertEquals("操作成功", String.valueOf(host.toast()));
        Map<String, Object> c = store.first("collections", "fileCode", "F1");
        assertEquals("知识管理的早期研究", c.get("title"));
        assertEquals("其他", ((Map<?, ?>) ((List<?>) ((Map<?, ?>) c.get("tagInfo")).get("tagList")).get(0)).get("name"));
        assertEquals(1, store.where("tags", "name", "其他").size());

        // Reopened, the reader knows the collection and the user's tags.
        host.back();
        pass(400);
        tap("text:知识管理的早期研究");
        assertOn("PdfReaderActivity");
        tapMore();
        sees("已收藏");
        org.robolectric.Shadows.shadowOf(host.app).getLatestPopupWindow().dismiss();
        pass(300);

        select();
        tap("text:复制");
        assertEquals("已复制！", String.valueOf(host.toast()));
        ClipboardManager cm = (ClipboardManager) host.app.getSystemService(Context.CLIPBOARD_SERVICE);
        String quote = cm.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(quote, !quote.isEmpty() && LINE.contains(quote));

        select();
        tap("text:笔记");
        host.type("id:dialog_read_add_note", "值得细读");
        tap("text:保存");
        assertTrue(waitFor(() -> store.first("notes", "literatureId", "F1") != null));
        Map<String, Object> note = store.first("notes", "literatureId", "F1");
        assertEquals(quote, note.get("quote"));
        assertEquals("<p>值得细读</p>", note.get("content"));
        assertEquals("load-box1", note.get("sectionId"));
        assertTrue(String.valueOf(note.get("location")), String.valueOf(note.get("location")).startsWith("load-box1#left: "));
        assertEquals("其他", ((Map<?, ?>) ((List<?>) ((Map<?, ?>) note.get("tag")).get("tags")).get(0)).get("name"));
        pass(1200);
        tap("text:笔记");
        sees("值得细读");
        host.back();
        pass(300);

        select();
        tap("text:摘录");
        assertTrue(waitFor(() -> store.first("digests", "literatureId", "F1") != null));
        Map<String, Object> digest = store.first("digests", "literatureId", "F1");
        assertEquals(quote, digest.get("content"));
        assertEquals(1, digest.get("page"));
        assertEquals("其他", ((Map<?, ?>) ((Map<?, ?>) digest.get("tag")).get("category")).get("name"));
        pass(1200);
        tap("text:摘录");
        sees(quote);

        // Reopened with four notes: the notes sheet's count heads it, on the screen.
        for (int i = 1; i <= 3; i++) store.insert("notes", stubserver.Store.row("userId", me.get("UserId"), "literatureId", "F1", "content", "<p>旧笔记" + i + "</p>"));
        host.back();
        host.back();
        pass(400);
        tap("text:知识管理的早期研究");
        tap("text:笔记");
        assertOnScreen("文章笔记( 共4条 )");
    }

    /** The title bar's more menu. */
    private void tapMore() {
        assertTrue(waitFor(() -> host.find("icon:icon_read_more") != null));
        tap("icon:icon_read_more");
    }

    /** A finger presses on the first page (its line runs through the page's centre), holds, and lifts: the selection menu shows. */
    private void select() {
        firstPage();
        host.step("hold id:rect_view 1");
        sees("复制");
        pass(600);
    }

    private RectangleView firstPage() {
        assertTrue(waitFor(() -> host.top().findViewById(net.drarorel.okms_hz.R.id.rect_view) != null
                && host.top().findViewById(net.drarorel.okms_hz.R.id.rect_view).getWidth() > 0));
        return (RectangleView) host.top().findViewById(net.drarorel.okms_hz.R.id.rect_view);
    }
}
