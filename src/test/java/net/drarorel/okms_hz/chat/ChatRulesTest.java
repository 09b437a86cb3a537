/*
 * Backdates my message to the stranger by ten minutes, placing it outside the recall window. The
 * stranger then writes to me so the chat shows on home. After logging in, the test expects the
 * temporary-chat label, tries a recall through the long-press menu, and checks that the server row
 * still has msgtype 0 and that no recall notice appears.
 */
package net.drarorel.okms_hz.chat;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import stubserver.Store;

import static org.junit.Assert.assertTrue;

/** Rules the chat jobs rest on: recall only within two minutes; a stranger's chat is marked temporary. */
public class ChatRulesTest extends ChatRun {
    @Test
    public void oldMessagesStayAndStrangersAreTemporary() {
        friends("张三", "李四");
        Map<String, Object> stranger = newUser("王五");
        Map<String, Object> old = message(me, id(stranger), false, 0, "十分钟前说的");
        // Uses the same pattern ChatRun writes into msgtime.
        String tenMinutesAgo = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 600_000));
        // The identity comparison picks only the row returned by message.
        store.update("messages", m -> m == old, Store.row("msgtime", tenMinutesAgo));
        message(stranger, id(me), false, 0, "我是王五");
        login(me);
        openFromHome("王五");
        assertShows("临时会话");
        longPress("十分钟前说的");
        host.tap("id:im_chat_pop_recallBtn");
        // Gives the app time to reach the server, because the checks that follow look for
        // something not happening.
        host.settle(1000);
        assertSame(0, store.first("messages", "msg", "十分钟前说的").get("msgtype"));
        assertTrue(host.find("text:你撤回了一条消息") == null);
    }
}
