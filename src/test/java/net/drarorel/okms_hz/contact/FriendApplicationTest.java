/*
 * Makes two users team-mates but not friends. The test walks from the contacts tab's add button
 * through the verification screen, sending a typed message, and then checks the stored
 * application. It expects one row from the user, addressed to the team-mate, carrying the message
 * and a result of 0, while the sender still has no contact rows.
 */
package net.drarorel.okms_hz.contact;

import org.junit.Test;

import java.util.List;
import java.util.Map;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** From the friends tab's "+", a team member who is no friend yet gets a friend application. */
public class FriendApplicationTest extends ContactRun {
    @Test
    public void teamMemberGetsAFriendApplication() {
        Map<String, Object> me = newUser("张一"), other = newUser("李二");
        team("声学课题组", me, other);
        login(me);
        contactsTab();
        host.tap("id:contact_list_add_btn");
        assertOn("AddNewFriendActivity");
        assertShows("李二");
        host.tap("id:item_add_friend_addTV");
        assertOn("AddFriendVerificationActivity");
        host.type("id:add_friend_veri_message", "我是张一，一起做课题");
        host.tap("id:add_friend_veri_send");
        assertOn("AddNewFriendActivity");
        List<Map<String, Object>> sent = store.find("applications", a -> Store.same(a.get("fromUserId"), me.get("UserId")));
        assertEquals(1, sent.size());
        assertSame(other.get("UserId"), sent.get(0).get("toUserId"));
        assertSame("我是张一，一起做课题", sent.get(0).get("applyExt"));
        assertSame(0, sent.get(0).get("result"));
        // No contacts for the sender shows that sending an application does not by itself make the
        // two friends.
        assertTrue(store.where("contacts", "uId", me.get("UserId")).isEmpty());
    }
}
