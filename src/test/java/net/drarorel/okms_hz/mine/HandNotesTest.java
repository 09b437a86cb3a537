package net.drarorel.okms_hz.mine;

import org.junit.Test;

import stubserver.Store;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Hand notes: newest list, the editor page, a new notebook, a notebook's notes. */
public class HandNotesTest extends MineRun {
    @Test
    public void listsCreatesNotebookAndOpensIt() {
        me = newUser("张三");
        store.insert("noteBooks", Store.row("id", "nb9", "userId", myId(), "resourceId", "-1", "type", 1, "title", "课程",
                "parentId", "", "deleteStatus", 0, "modifyTime", "2026/01/01 10:00:00"));
        store.insert("noteBooks", Store.row("id", "hn9", "userId", myId(), "resourceId", "-1", "type", 0, "title", "第一课笔记",
                "content", "<p>要点</p>", "parentId", "nb9", "deleteStatus", 0, "modifyTime", "2026/01/02 10:00:00"));
        openMine();
        open("我的手记", "HandNoteActivity");
        assertShows("第一课笔记");
        assertFalse(host.describe().contains("更多图片"));
        host.tap("id:hand_note_list_add_btn");
        open("新建随手记", "HandNoteWebActivity");
        // The editor page is in: the app hands it the note and the user; the page saves the note on the server and tells the app.
        assertTrue(host.until(() -> String.valueOf(org.robolectric.Shadows.shadowOf((android.webkit.WebView) host.top().findViewById(net.drarorel.okms_hz.R.id.hand_note_webview))
                .getLastEvaluatedJavascript()).startsWith("postContentAndUserInfo("), 5000));
        store.insert("noteBooks", Store.row("id", "hn10", "userId", myId(), "resourceId", "-1", "type", 0, "title", "随手一记",
                "content", "<p>新的</p>", "parentId", "", "deleteStatus", 0, "modifyTime", "2026/01/03 10:00:00"));
        host.step("script HandNoteJSBridge.jsPostContent(\"{\\\"noteId\\\":\\\"hn10\\\",\\\"title\\\":\\\"随手一记\\\"}\")");
        host.back();
        assertOn("HandNoteActivity");
        assertShows("随手一记");
        host.tap("id:hand_note_classificationBtn");
        host.tap("text:课程"); // the notebook, not the label of its note on the newest page behind
        assertOn("HandNoteSortInsideActivity");
        assertShows("第一课笔记");
        host.back();
        assertOn("HandNoteActivity");
        host.tap("id:hand_note_list_add_btn");
        host.tap("text:新建分类");
        host.type("id:hand_note_edittext", "读书");
        host.tap("id:hand_note_edit_sure");
        assertTrue(host.until(() -> !store.find("noteBooks", n -> "读书".equals(n.get("title")) && myId().equals(n.get("userId"))
                && String.valueOf(n.get("type")).startsWith("1")).isEmpty(), 5000));
        assertShows("读书");
        host.tap("text:课程"); // a note edited, then moved into 读书 from its notebook: 读书's list shows it with no pull
        host.tap("text:第一课笔记");
        assertOn("HandNoteWebActivity");
        host.step("script HandNoteJSBridge.jsPostContent(\"{\\\"noteId\\\":\\\"hn9\\\",\\\"title\\\":\\\"第一课笔记\\\"}\")");
        host.back();
        assertOn("HandNoteSortInsideActivity");
        host.step("tap id:img_hand_note_more in 第一课笔记");
        host.tap("text:移动");
        host.step("tap 移动到此分类 in 读书");
        host.tap("text:确定");
        assertTrue(host.until(() -> !"nb9".equals(store.first("noteBooks", "id", "hn9").get("parentId")), 5000));
        host.back();
        host.tap("text:读书");
        assertOn("HandNoteSortInsideActivity");
        assertShows("第一课笔记");
        host.back();
        host.tap("id:hand_note_most_newBtn"); // 最新: the note moved back to 未分类 shows no notebook's name
        assertTrue(host.until(() -> host.find("读书 in 第一课笔记") != null, 5000));
        host.step("tap id:img_hand_note_more in 第一课笔记");
        host.tap("text:移动");
        host.step("tap 移动到此分类 in 未分类");
        host.tap("text:确定");
        assertTrue(host.until(() -> "".equals(store.first("noteBooks", "id", "hn9").get("parentId")), 5000));
        assertTrue(host.describe(), host.until(() -> host.find("读书 in 第一课笔记") == null, 5000));
    }
}
