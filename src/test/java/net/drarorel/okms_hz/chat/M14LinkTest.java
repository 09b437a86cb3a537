package net.drarorel.okms_hz.chat;

import org.junit.Test;

/** Job M14: a link in a chat message opens in ChatMsgWebActivity. */
public class M14LinkTest extends ChatRun {
    @Test
    public void opensALink() {
        friends("张三", "李四");
        message(peer, id(me), false, 0, "https://server.example/notice.html");
        login(me);
        openFromHome("李四");
        host.tap("text:https://server.example/notice.html");
        assertOn("ChatMsgWebActivity");
    }
}
