package net.drarorel.okms_hz.chat;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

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
        host.type("id:et_search", "午饭");
        host.step("enter id:et_search");
        assertShows("午饭吃什么");
        assertTrue(host.until(() -> host.find("text:第一份报告") == null, 4000));
    }
}
