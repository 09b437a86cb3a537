package net.drarorel.okms_hz.chat;

import org.junit.Test;

import java.util.Map;

import static org.junit.Assert.assertTrue;

/** Job M11: forward a message to another recent chat through SelectSendObjectActivity. */
public class M11ForwardTest extends ChatRun {
    @Test
    public void forwardsToARecentChat() {
        friends("张三", "李四");
        Map<String, Object> other = newUser("王五");
        message(other, id(me), false, 0, "你好");
        message(peer, id(me), false, 0, "转给王五看看");
        login(me);
        awaitOnline();
        openFromHome("李四");
        longPress("转给王五看看");
        host.tap("id:im_chat_pop_sendToFriendBtn");
        assertOn("SelectSendObjectActivity");
        host.tap("text:王五");
        host.tap("id:send_text_sendBtn");
        assertTrue(host.describe(), host.until(() -> !store.find("messages", m -> id(me).equals(m.get("fromuid"))
                && id(other).equals(m.get("touid")) && "转给王五看看".equals(m.get("msg"))).isEmpty(), 8000));
    }
}
