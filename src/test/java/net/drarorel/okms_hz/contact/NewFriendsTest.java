/*
 * Writes a pending friend application to the user straight into the store, then opens the
 * new-friends screen and agrees to it. The inserted row is kept, and its result field is polled
 * until it turns 1. The test then expects exactly one contact row in each direction between the
 * two users.
 */
package net.drarorel.okms_hz.contact;

import org.junit.Test;

import java.util.Map;

import stubserver.Store;

import static org.junit.Assert.assertTrue;

/** A friend application shows under "new friends"; agreeing makes both friends and files it in the history. */
public class NewFriendsTest extends ContactRun {
    @Test
    public void agreeingMakesFriends() {
        Map<String, Object> me = newUser("张一"), other = newUser("李二");
        // The seed matches an application just sent: it is addressed to the user through both toId
        // and toUserId, and its result is 0.
        Map<String, Object> a = store.insert("applications", Store.row("toId", me.get("UserId"), "fromUserId", other.get("UserId"),
                "fromUserName", other.get("UserName"), "toName", me.get("UserName"), "isGroup", 0, "type", 0, "result", 0,
                "applyTime", "2026/12/17 03:00:00", "applyExt", "我是李二", "auditTime", "", "auditExt", "", "fromRealName", "李二",
                "toUserId", me.get("UserId"), "toRealName", "张一", "fromPhoto", "", "toPhoto", ""));
        login(me);
        contactsTab();
        host.tap("text:新的朋友");
        assertOn("FriendApplyActivity");
        assertShows("我是李二");
        host.tap("text:处理"); // the row's agree control, by its label
        host.tap("id:upcoming_dialog_agree");
        // The check re-reads a.get("result") on every poll, so it passes once agreeing changes
        // that row's result from 0 to 1, within the 8000 limit.
        assertTrue(host.describe(), host.until(() -> Store.same(a.get("result"), 1), 8000));
        assertTrue(store.find("contacts", c -> Store.same(c.get("uId"), me.get("UserId")) && Store.same(c.get("contactId"), other.get("UserId"))).size() == 1);
        assertTrue(store.find("contacts", c -> Store.same(c.get("uId"), other.get("UserId")) && Store.same(c.get("contactId"), me.get("UserId"))).size() == 1);
    }
}
