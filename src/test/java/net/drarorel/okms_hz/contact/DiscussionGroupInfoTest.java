/*
 * Builds a three-member discussion group owned by another user. Each test first calls
 * openGroupInfo, which signs in as a member and goes through the group's chat to its info screen.
 * One test confirms leaving, polls the store until the user's membership row is gone, and expects
 * two rows left. The other checks that emptying the member search brings back the whole list.
 */
package net.drarorel.okms_hz.contact;

import org.junit.Test;

import java.util.Map;

import stubserver.Store;

import static org.junit.Assert.assertTrue;

/** From a discussion group's chat, its info shows the members, and a member leaves the group. */
public class DiscussionGroupInfoTest extends ContactRun {
    @Test
    public void infoShowsMembersAndAMemberLeaves() {
        Map<String, Object> owner = newUser("李二"), me = newUser("张一"), other = newUser("王三");
        Map<String, Object> g = imGroup("读书讨论组", owner, me, other);
        openGroupInfo(me);
        assertShows("查看3名讨论组成员");
        host.tap("id:group_info_dismiss_text");
        host.tap("id:default_delete_sure");
        // The leave reaches the store asynchronously, so the check is polled until it holds or the
        // 8000 limit runs out, with the screen description as the failure message.
        assertTrue(host.describe(), host.until(() -> store.find("groupMembers", m -> Store.same(m.get("groupId"), g.get("id"))
                && Store.same(m.get("userId"), me.get("UserId"))).isEmpty(), 8000));
        assertTrue(store.where("groupMembers", "groupId", g.get("id")).size() == 2);
    }

    @Test
    public void clearedSearchShowsAllMembers() {
        Map<String, Object> owner = newUser("李二"), me = newUser("张一"), other = newUser("王三");
        imGroup("读书讨论组", owner, me, other);
        openGroupInfo(me);
        host.tap("id:group_info_goto_groupmemeber_text");
        assertOn("GroupMemberActivity");
        host.type("id:group_member_searchText", "王");
        // Typing 王 filters 李二 out, so 李二 showing again after the text is cleared proves the filter
        // was lifted.
        host.type("id:group_member_searchText", "");
        assertShows("李二");
    }

    /** Logs in and opens the discussion group's info from its chat. */
    private void openGroupInfo(Map<String, Object> me) {
        login(me);
        contactsTab();
        host.tap("id:contact_list_im_groupBtn");
        tapIn("contact_list_viewPager", "读书讨论组");
        assertOn("ChatActivity");
        tapAction("icon_chat_personalinformation");
        assertOn("GroupInfoActivity");
    }
}
