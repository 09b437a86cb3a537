package net.drarorel.okms_hz.chat;

import org.junit.Test;

/** Open a one-to-one chat from the home list and read its history. */
public class OpenChatTest extends ChatRun {
    @Test
    public void opensTheChatWithItsHistory() {
        friends("张三", "李四");
        message(peer, id(me), false, 0, "你好张三");
        login(me);
        openFromHome("李四");
        assertShows("你好张三");
    }
}
