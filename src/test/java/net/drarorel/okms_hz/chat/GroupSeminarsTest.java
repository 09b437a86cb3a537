/*
 * Seeds a group with one seminar whose time span covers now, opens it from the group chat's
 * banner, and posts a comment that must reach the store.
 */
package net.drarorel.okms_hz.chat;

import org.junit.Test;

import stubserver.Store;

import static org.junit.Assert.assertTrue;

/** A group chat's seminar banner opens the list of the group's seminars; a running one takes a comment. */
public class GroupSeminarsTest extends ChatRun {
    @Test
    public void showsTheGroupSeminars() {
        friends("张三", "李四");
        String gid = String.valueOf(store.insert("imGroups", Store.row("name", "课题组", "des", "", "photo", "", "createUserId", id(me))).get("id"));
        store.insert("groupMembers", Store.row("groupId", gid, "userId", id(me)));
        // An end time far ahead keeps the seminar running, which the banner's 研讨进行中 text and the
        // comment box rely on.
        store.insert("discussions", Store.row("groupId", gid, "beginTime", "2026/01/01 00:00:00", "title", "第三章研讨", "literatureId", "L1",
                "endTime", "2099/01/01 00:00:00", "newCount", 2, "createUserId", id(peer), "orderTime", "2026/12/01 10:00:00", "creatrRealName", "李四"));
        message(peer, gid, true, 0, "开会了");
        login(me);
        openFromHome("课题组");
        host.tap("text:研讨进行中");
        assertShows("第三章研讨");
        host.tap("text:第三章研讨");
        assertOn("DiscussActivity");
        tapTitleAction(0);
        host.type("id:et_add_discuss", "同意");
        host.tap("id:tv_send_discuss");
        // Exactly one note with this text must appear, so a double send would fail the size check
        // as well.
        assertTrue(host.until(() -> store.where("discussNotes", "content", "同意").size() == 1, 8000));
    }
}
