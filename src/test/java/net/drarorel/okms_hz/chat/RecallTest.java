/*
 * Sends a message, recalls it from its menu, and checks the notice, the stored type and that
 * re-editing puts the text back.
 */
package net.drarorel.okms_hz.chat;

import org.junit.Test;

/** Recall an own message within two minutes, then re-edit it. */
public class RecallTest extends ChatRun {
    @Test
    public void recallsAndReEdits() {
        friends("张三", "李四");
        message(peer, id(me), false, 0, "在吗");
        login(me);
        openFromHome("李四");
        send("说错了");
        longPress("说错了");
        host.tap("id:im_chat_pop_recallBtn");
        assertShows("你撤回了一条消息");
        // assertSame holds here because an autoboxed 8 is a cached Integer.
        assertSame(8, store.first("messages", "msg", "说错了").get("msgtype"));
        host.tap("id:tv_recall");
        assertText("说错了", "rabbit_chat_keyboard_editText");
    }
}
