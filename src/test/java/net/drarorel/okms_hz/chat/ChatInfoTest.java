/*
 * Creates two friends and a group they both belong to, holding one message from the peer. The test
 * then logs in as me, opens the group's chat from home and checks that the title bar's info icon
 * leads to GroupInfoActivity.
 */
package net.drarorel.okms_hz.chat;

import org.junit.Test;

import stubserver.Store;

/** From a group chat's title bar to the group's info. */
public class ChatInfoTest extends ChatRun {
    @Test
    public void opensTheGroupInfo() {
        friends("张三", "李四");
        // The store assigns the group's id. It is read back and used as the message target, with
        // the group flag set.
        Object gid = store.insert("imGroups", Store.row("name", "课题组", "des", "", "photo", "", "createUserId", id(me))).get("id");
        store.insert("groupMembers", Store.row("groupId", String.valueOf(gid), "userId", id(me)));
        store.insert("groupMembers", Store.row("groupId", String.valueOf(gid), "userId", id(peer)));
        message(peer, String.valueOf(gid), true, 0, "开会了");
        login(me);
        openFromHome("课题组");
        // Waiting for the message makes sure the chat screen has loaded before the icon is tapped.
        assertShows("开会了");
        host.tap("icon:icon_chat_personalinformation");
        assertOn("GroupInfoActivity");
    }
}
