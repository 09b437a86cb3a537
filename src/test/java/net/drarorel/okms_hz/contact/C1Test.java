package net.drarorel.okms_hz.contact;

import org.junit.Test;

import java.util.Map;

/** Job C1: the friends list of the contacts tab opens a friend's profile. */
public class C1Test extends ContactRun {
    @Test
    public void friendOpensTheProfile() {
        Map<String, Object> me = newUser("张一"), friend = newUser("李二");
        friends(me, friend);
        login(me);
        contactsTab();
        tapIn("contact_list_viewPager", "李二");
        assertOn("PersonalInfoActivity");
        assertShows((String) friend.get("Mobile"));
    }
}
