package net.drarorel.okms_hz.contact;

import org.junit.Test;

import java.util.Map;

/** A team chat's info goes through the home-page router: an unpublished team opens its info card. */
public class TeamChatInfoTest extends ContactRun {
    @Test
    public void unpublishedTeamOpensItsInfo() {
        Map<String, Object> me = newUser("张一"), other = newUser("李二");
        team("声学课题组", me, other);
        login(me);
        contactsTab();
        host.tap("id:contact_list_groupBtn");
        tapIn("contact_list_viewPager", "声学课题组");
        assertOn("ChatActivity");
        tapAction("icon_chat_personalinformation");
        assertOn("GroupsInfoTeamInfoActivity");
        assertShows("声学课题组");
    }
}
