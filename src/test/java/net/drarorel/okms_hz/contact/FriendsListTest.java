package net.drarorel.okms_hz.contact;

import org.junit.Test;

import java.util.Map;

import stubserver.Store;

/** The friends list of the contacts tab opens a friend's profile. */
public class FriendsListTest extends ContactRun {
    @Test
    public void friendOpensTheProfile() {
        Map<String, Object> me = newUser("张一"), friend = newUser("李二");
        friends(me, friend);
        // 李二's chat on the home tab, a page away once the contacts tab shows.
        store.insert("messages", Store.row("id0", "9001", "fromuid", friend.get("UserId"), "touid", me.get("UserId"),
                "fromrealname", "李二", "torealname", "张一", "msg", "你好", "msgtime", "2026-12-17 04:00:00", "msgtype", 0, "isgroup", 0));
        login(me);
        assertShows("你好");
        contactsTab();
        host.tap("text:李二");
        assertOn("PersonalInfoActivity");
        assertShows((String) friend.get("Mobile"));
    }
}
