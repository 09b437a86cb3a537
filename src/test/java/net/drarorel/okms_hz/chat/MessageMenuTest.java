/*
 * Drives each entry of a message's long-press menu against one seeded message and checks its
 * effect on the clipboard, the store or the screen; a second test checks that a quote ended by a
 * blank send leaves no quote on the next message.
 */
package net.drarorel.okms_hz.chat;

import android.content.ClipboardManager;
import android.content.Context;

import org.junit.Test;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The message menu: copy, collect, calendar reminder, delete. */
public class MessageMenuTest extends ChatRun {
    @Test
    public void copiesCollectsAndDeletes() {
        friends("张三", "李四");
        Map<String, Object> m = message(peer, id(me), false, 0, "记下这句");
        login(me);
        openFromHome("李四");
        longPress("记下这句");
        host.tap("id:im_chat_pop_copyBtn");
        ClipboardManager cm = (ClipboardManager) host.app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("记下这句", cm.getText().toString());

        longPress("记下这句");
        host.tap("id:im_chat_pop_collectBtn");
        assertShows("收藏成功");
        // assertSame checks that the favorite points at the message's own id0 value.
        assertSame(m.get("id0"), store.all("favorites").get(0).get("cid"));

        // A reminder of the message in the phone's calendar, at the time the picker offers.
        host.step("grant WRITE_CALENDAR READ_CALENDAR");
        longPress("记下这句");
        host.tap("id:im_chat_pop_remindBtn");
        host.tap("text:设置提醒");
        assertShows("toast: 已添加日历提醒");

        longPress("记下这句");
        host.tap("id:im_chat_pop_deleteBtn");
        host.tap("text:确定");
        assertShows("删除成功！");
        // The deletion is recorded by id0, and the bubble must then leave the screen.
        assertSame(m.get("id0"), store.all("deletedMessages").get(0).get("id0"));
        assertTrue(host.until(() -> host.find("text:记下这句") == null, 4000));
    }

    @Test
    public void aQuoteEndsWithABlankSend() {
        friends("张三", "李四");
        message(peer, id(me), false, 0, "引这句");
        login(me);
        openFromHome("李四");
        longPress("引这句");
        host.tap("id:im_chat_pop_quoteBtn");
        // A single space typed after the quote makes a blank send, which ends the quote.
        host.type("id:rabbit_chat_keyboard_editText", " ");
        host.tap("id:rabbit_chat_keboard_sendBtn");
        send("不再引用");
        // The next message carries an empty quoteContent rather than the quoted text.
        assertEquals("", store.first("messages", "msg", "不再引用").get("quoteContent"));
    }
}
