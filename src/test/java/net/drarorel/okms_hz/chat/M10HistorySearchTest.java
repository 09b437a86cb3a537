package net.drarorel.okms_hz.chat;

import org.junit.Test;

/** Job M10: search a chat's history from the title bar. */
public class M10HistorySearchTest extends ChatRun {
    @Test
    public void findsMessagesByKeyword() {
        friends("张三", "李四");
        message(peer, id(me), false, 0, "第一份报告");
        message(peer, id(me), false, 0, "午饭吃什么");
        login(me);
        openFromHome("李四");
        tapTitleAction(0);
        assertOn("NewRabbitChatHistoryActivity");
        assertShows("午饭吃什么");
        System.out.println(host.describe());
    }
}
