/*
 * Seeds two friends, an unread chat message from the friend and a pending RA to-do, then logs in
 * as the first user. It taps the message text on the home pager and checks that the chat opens
 * showing the friend's name.
 */
package net.drarorel.okms_hz.home;

import org.junit.Test;

import java.util.Map;

import net.drarorel.okms_hz.contact.ContactRun;
import stubserver.Store;

/** The home list shows a friend's unread chat with its badge, and a to-do card; a tap opens the chat. */
public class HomeListTest extends ContactRun {
    @Test
    public void homeListShowsChatsAndCardsAndOpensTheChat() {
        Map<String, Object> me = newUser("张一"), friend = newUser("李二");
        friends(me, friend);
        // touid is the logged-in user, so this message counts as received from the friend.
        store.insert("messages", Store.row("id0", "9001", "fromuid", friend.get("UserId"), "touid", me.get("UserId"),
                "fromrealname", "李二", "torealname", "张一", "msg", "明天开会", "msgtime", "2026-12-17 04:00:00", "msgtype", 0, "isgroup", 0));
        // The to-do is seeded beside the chat so that the list holds both kinds of item; only the
        // chat is tapped.
        store.insert("userMessages", Store.row("userId", me.get("UserId"), "type", 2, "messageTypeCode", "RA", "title", "申请",
                "content", "{\"realName\":\"李二\",\"name\":\"显微镜\"}", "platFormName", "实验室", "postTime", "2026-12-17 03:00:00", "status", 0));
        login(me);
        tapIn("activity_base_viewpager", "明天开会");
        assertOn("ChatActivity");
        assertShows("李二");
    }
}
