package net.drarorel.okms_hz.chat;

import org.junit.Test;

import stubserver.Store;

/** Job M12: a group chat's seminar banner opens the list of the group's seminars. */
public class M12SeminarTest extends ChatRun {
    @Test
    public void showsTheGroupSeminars() {
        friends("张三", "李四");
        String gid = String.valueOf(store.insert("imGroups", Store.row("name", "课题组", "des", "", "photo", "", "createUserId", id(me))).get("id"));
        store.insert("groupMembers", Store.row("groupId", gid, "userId", id(me)));
        store.insert("discussions", Store.row("groupId", gid, "status", "0", "title", "第三章研讨", "literatureId", "L1",
                "endTime", "2027/01/01 00:00:00", "newCount", 2, "createUserId", id(peer), "orderTime", "2026/12/01 10:00:00", "creatrRealName", "李四"));
        message(peer, gid, true, 0, "开会了");
        login(me);
        openFromHome("课题组");
        host.tap("text:研讨进行中");
        assertShows("第三章研讨");
    }
}
