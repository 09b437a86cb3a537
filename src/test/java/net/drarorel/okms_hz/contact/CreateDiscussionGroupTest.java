/*
 * Signs in as a user with two friends, ticks both on the new-group screen and confirms. The test
 * then checks the stub store for exactly one imGroups row, its name on the chat screen, three
 * groupMembers rows for it, and the signed-in user as its creator. The users and friendships are
 * written to the store before login, so the lists the app loads already hold them.
 */
package net.drarorel.okms_hz.contact;

import org.junit.Test;

import java.util.List;
import java.util.Map;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Two friends picked on the discussion groups tab's "+" make a group of three, and its chat opens. */
public class CreateDiscussionGroupTest extends ContactRun {
    @Test
    public void twoFriendsMakeAGroup() {
        Map<String, Object> me = newUser("张一"), a = newUser("李二"), b = newUser("王三");
        friends(me, a);
        friends(me, b);
        login(me);
        contactsTab();
        host.tap("id:contact_list_im_groupBtn");
        host.tap("id:contact_list_add_btn");
        assertOn("CreateNewGroupActivity");
        // Seeing 王三 shows the friend list has loaded before the checkboxes inside its rows are
        // tapped.
        assertShows("王三");
        host.tap("id:group_member_select_check in 李二");
        host.tap("id:group_member_select_check in 王三");
        host.tap("text:完成");
        assertOn("ChatActivity");
        List<Map<String, Object>> groups = store.all("imGroups");
        assertEquals(1, groups.size());
        assertShows((String) groups.get(0).get("name"));
        // Three members means the two ticked friends plus the creator, who is never ticked on the
        // screen.
        assertEquals(3, store.where("groupMembers", "groupId", groups.get(0).get("id")).size());
        assertTrue(Store.same(me.get("UserId"), groups.get(0).get("creator")));
    }
}
