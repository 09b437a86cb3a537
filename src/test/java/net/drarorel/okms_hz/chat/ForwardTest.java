package net.drarorel.okms_hz.chat;

import org.junit.Test;

import java.util.Map;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Forward a message to a recent chat through SelectSendObjectActivity; the chat keeps its draft. */
public class ForwardTest extends ChatRun {
    @Test
    public void forwardsToARecentChat() {
        friends("张三", "李四");
        Map<String, Object> wang = newUser("王五");
        message(wang, id(me), false, 0, "明天见");
        message(peer, id(me), false, 0, "转给李四看看");
        login(me);
        awaitOnline();
        openFromHome("王五");
        host.type("id:rabbit_chat_keyboard_editText", "稍后回");
        host.back();
        openFromHome("李四");
        longPress("转给李四看看");
        host.tap("id:im_chat_pop_sendToFriendBtn");
        assertOn("SelectSendObjectActivity");
        assertFalse(host.describe().contains("正在上传")); // only a shared picture or video uploads here
        host.tap("text:王五");
        host.tap("id:send_text_sendBtn");
        assertTrue(host.describe(), host.until(() -> !store.find("messages", m -> id(me).equals(m.get("fromuid"))
                && id(wang).equals(m.get("touid")) && "转给李四看看".equals(m.get("msg"))).isEmpty(), 8000));
        // The forwarded copy is mine; the message it came from is still 李四's.
        assertOn("ChatActivity");
        assertTrue(host.describe(), host.until(() -> host.describe().matches("(?s).*\\[李四] \\[[^]]*] \\[转给李四看看].*"), 4000));
        host.back();
        assertShows("#草稿#稍后回");
        openFromHome("王五");
        assertText("稍后回", "rabbit_chat_keyboard_editText");
    }
}
