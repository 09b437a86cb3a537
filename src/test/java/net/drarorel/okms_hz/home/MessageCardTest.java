/*
 * Seeds one unread GJ notice, opens the message card from the home pager and taps the notice's
 * title. The notice's stored status must then go from 0 to 1.
 */
package net.drarorel.okms_hz.home;

import org.junit.Test;

import java.util.Map;

import net.drarorel.okms_hz.contact.ContactRun;
import stubserver.Store;

import static org.junit.Assert.assertTrue;

/** The message card opens the notices; tapping one marks it read on the server. */
public class MessageCardTest extends ContactRun {
    @Test
    public void noticeIsListedAndMarkedRead() {
        Map<String, Object> me = newUser("张一");
        Map<String, Object> m = store.insert("userMessages", Store.row("userId", me.get("UserId"), "type", 1, "messageTypeCode", "GJ",
                "title", "加入团队", "content", "{\"realName\":\"李二\",\"groupName\":\"声学课题组\"}", "platFormName", "团队",
                "groupId", "", "groupName", "", "postTime", "2026-12-17 03:10:00", "status", 0));
        login(me);
        tapIn("activity_base_viewpager", "消息");
        assertOn("HomeMessageActivity");
        assertShows("声学课题组");
        host.tap("id:item_home_message_title");
        // Marking it read happens by a request, so the test polls the inserted map for up to 8000
        // ms instead of checking at once.
        assertTrue(host.describe(), host.until(() -> Store.same(m.get("status"), 1), 8000));
    }
}
