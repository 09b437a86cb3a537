/*
 * Seeds a group with me as a member and one notice, opens the group chat, and checks that the
 * notice title shows in the bar and again in the popup that its tap opens.
 */
package net.drarorel.okms_hz.chat;

import org.junit.Test;

import stubserver.Store;

/** A group chat's notice bar opens the group's notices. */
public class GroupNoticeTest extends ChatRun {
    @Test
    public void showsTheGroupNotice() {
        friends("张三", "李四");
        String gid = String.valueOf(store.insert("imGroups", Store.row("name", "课题组", "des", "", "photo", "", "createUserId", id(peer))).get("id"));
        store.insert("groupMembers", Store.row("groupId", gid, "userId", id(me)));
        store.insert("groupNotices", Store.row("groupId", gid, "title", "周五交开题报告", "createTime", "2026/12/16 09:00:00",
                "readUrl", "https://server.example/notice.html?id=1"));
        // A message in the group gives the home list an entry to open by name.
        message(peer, gid, true, 0, "看公告");
        login(me);
        openFromHome("课题组");
        assertShows("周五交开题报告");
        host.tap("id:rabbit_chat_notice_textView");
        // The first check guards the split: with no popup marker, index 1 would be out of range.
        org.junit.Assert.assertTrue(host.describe(), host.describe().contains("popup: ") && host.describe().split("popup: ")[1].contains("周五交开题报告"));
    }
}
