package net.drarorel.okms_hz.home;

import org.junit.Test;

import java.util.Map;

import net.drarorel.okms_hz.contact.ContactRun;

/** Job H6: a search from the index title lists the matching team in its section. */
public class H6Test extends ContactRun {
    @Test
    public void searchListsTheMatchingTeam() {
        Map<String, Object> me = newUser("张一"), other = newUser("李二");
        team("声学课题组", other);
                login(me);
        host.tap("id:base_index_title_img2");
        assertOn("SearchActivity");
        host.type("id:et_search_home", "声学");
        host.step("enter id:et_search_home");
        assertOn("SearchListActivity");
        assertShows("声学课题组");
    }
}
