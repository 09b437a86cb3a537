package net.drarorel.okms_hz.contact;

import org.junit.Test;

import java.util.Map;

/** The team groups list of the contacts tab opens the team's chat. */
public class TeamGroupsListTest extends ContactRun {
    @Test
    public void teamGroupOpensItsChat() {
        Map<String, Object> me = newUser("张一"), other = newUser("李二");
        team("声学课题组", me, other);
        login(me);
        contactsTab();
        host.tap("id:contact_list_groupBtn");
        tapIn("contact_list_viewPager", "声学课题组");
        assertOn("ChatActivity");
        assertShows("声学课题组");
    }
}
