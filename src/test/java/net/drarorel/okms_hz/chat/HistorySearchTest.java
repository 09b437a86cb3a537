package net.drarorel.okms_hz.chat;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;

import java.util.HashSet;
import java.util.Set;

import net.drarorel.okms_hz.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Search a chat's history from the title bar; its picture tab shows each picture once, a month's pictures side by side; an empty list keeps the search field on screen. */
public class HistorySearchTest extends ChatRun {
    @Test
    public void findsMessagesByKeyword() {
        friends("张三", "李四");
        message(peer, id(me), false, 0, "第一份报告");
        message(peer, id(me), false, 0, "午饭吃什么");
        message(peer, id(me), false, 1, "http://127.0.0.1/a.jpg").put("msgtime", "2026/10/01 10:00:00");
        message(peer, id(me), false, 1, "http://127.0.0.1/b.jpg");
        message(peer, id(me), false, 1, "http://127.0.0.1/c.jpg");
        message(peer, id(me), false, 2, "http://127.0.0.1/c.pdf").put("filename", "年度报告.pdf");
        message(peer, id(me), false, 2, "http://127.0.0.1/d.docx").put("filename", "会议纪要.docx");
        message(peer, id(me), false, 2, "http://127.0.0.1/e.docx").put("filename", "会议纪要(终稿).docx");
        login(me);
        openFromHome("李四");
        tapTitleAction(0);
        assertOn("NewRabbitChatHistoryActivity");
        host.type("id:et_search", "午饭");
        host.step("enter id:et_search");
        assertShows("午饭吃什么");
        assertTrue(host.until(() -> host.find("text:第一份报告") == null, 4000));
        host.type("id:et_search", "无此词"); // no match: the empty list's notice leaves the search field on screen
        host.step("enter id:et_search");
        assertTrue(host.until(() -> host.find("id:errorview_image") != null && host.find("id:errorview_image").isShown(), 8000));
        assertOnScreen("无此词");
        host.tap("text:图片");
        assertTrue(host.until(() -> tiles(host.rootView()) > 0, 8000));
        host.settle(500);
        assertEquals(3, tiles(host.rootView()));
        Set<Integer> rows = new HashSet<>();
        rows(host.rootView(), rows);
        assertEquals("one row a month", 2, rows.size());
        // The file tab's own search field, not the one of the tab a page away.
        host.tap("text:文件");
        assertShows("年度报告.pdf");
        host.type("id:et_search", "纪要");
        host.step("enter id:et_search");
        assertShows("会议纪要.docx");
        assertTrue(host.describe(), host.until(() -> host.find("text:年度报告.pdf") == null, 4000));
        host.type("id:et_search", "纪要("); // the typed text is matched as it is, not as a pattern
        host.step("enter id:et_search");
        assertShows("会议纪要(终稿).docx");
        assertTrue(host.describe(), host.until(() -> host.find("text:会议纪要.docx") == null, 4000));
    }

    private static void rows(View v, Set<Integer> tops) {
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        if (v.getId() == R.id.iv_chatHistory_item_img && v.isShown()) tops.add(at[1]);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) rows(((ViewGroup) v).getChildAt(i), tops);
    }

    private static int tiles(View v) {
        int n = v.getId() == R.id.iv_chatHistory_item_img && v.isShown() ? 1 : 0;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) n += tiles(((ViewGroup) v).getChildAt(i));
        return n;
    }
}
