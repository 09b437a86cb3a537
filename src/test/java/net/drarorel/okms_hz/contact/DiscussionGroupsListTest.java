package net.drarorel.okms_hz.contact;

import org.junit.Test;

import java.util.Map;

/** The discussion groups list of the contacts tab opens the group's chat. */
public class DiscussionGroupsListTest extends ContactRun {
    @Test
    public void discussionGroupOpensItsChat() {
        Map<String, Object> me = newUser("张一"), a = newUser("李二"), b = newUser("王三");
        imGroup("读书讨论组", a, me, b);
        login(me);
        contactsTab();
        host.tap("id:contact_list_im_groupBtn");
        tapIn("contact_list_viewPager", "读书讨论组");
        assertOn("ChatActivity");
        assertShows("读书讨论组");
    }
}
