package net.drarorel.okms_hz.home;

import android.support.v7.widget.RecyclerView;

import org.junit.Test;

import java.util.Map;

import net.drarorel.okms_hz.contact.ContactRun;

import static org.junit.Assert.assertTrue;

/** A search from the index title lists the matching team in its section; the team search pages through all 21. */
public class HomeSearchTest extends ContactRun {
    @Test
    public void searchListsTheMatchingTeam() {
        Map<String, Object> me = newUser("张一"), other = newUser("李二");
        team("声学课题组", other);
        for (int i = 2; i <= 21; i++) team("声学组" + i, other);
                login(me);
        host.tap("id:base_index_title_img2");
        assertOn("SearchActivity");
        host.type("id:et_search_home", "声学");
        host.step("enter id:et_search_home");
        assertOn("SearchListActivity");
        swipeUntilShown("text:声学课题组", "id:rv_home_search_list up", 20000); // sections come in as their answers do: the team's may lie below
        host.back();
        host.type("id:et_search_home", "声学");
        host.tap("id:tv_search_team");
        assertOn("SearchTypeActivity");
        assertShows("声学组2");
        RecyclerView list = (RecyclerView) host.find("id:rv_home_search_list");
        // Scrolls to the end, again and again as pages come in, until the last team shows.
        assertTrue(host.describe(), host.until(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return host.find("text:声学组21") != null;
        }, 30000));
    }
}
