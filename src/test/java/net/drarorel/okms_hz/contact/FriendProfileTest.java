package net.drarorel.okms_hz.contact;

import org.junit.Test;

import java.util.Map;

import stubserver.Store;

import static org.junit.Assert.assertTrue;

/** A friend's profile shows the contact fields, sends a message, and deletes the friend on both sides. */
public class FriendProfileTest extends ContactRun {
    @Test
    public void profileSendsAMessageAndDeletesTheFriend() {
        Map<String, Object> me = newUser("张一"), friend = newUser("李二");
        friends(me, friend);
        login(me);
        contactsTab();
        tapIn("contact_list_viewPager", "李二");
        assertOn("PersonalInfoActivity");
        assertShows((String) friend.get("Mobile"));
        host.tap("id:tv_reportPerson");
        assertOn("ReportPersonActivity");
        String report = host.top().getIntent().getStringExtra("url");
        assertTrue(report, report.contains("userId=" + friend.get("UserId"))); // the report names the person reported
        assertTrue(report, report.contains("#/report?userId=")); // the report page is routed by the hash, and reads its query there
        host.back();
        assertOn("PersonalInfoActivity");
        host.tap("id:info_addfriend_text");
        assertOn("ChatActivity");
        host.back();
        assertOn("PersonalInfoActivity");
        host.tap("id:info_delete_friend_text");
        host.tap("id:default_delete_sure");
        assertTrue(host.describe(), host.until(() -> store.all("contacts").stream().noneMatch(c -> Store.same(c.get("uId"), me.get("UserId"))
                || Store.same(c.get("uId"), friend.get("UserId"))), 8000));
    }
}
