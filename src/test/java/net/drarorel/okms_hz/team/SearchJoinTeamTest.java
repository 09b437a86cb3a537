/*
 * A user who is in no team opens the Team tab's join button, searches part of a team's name, and
 * sends a request with a reason. The test then checks that exactly one request row exists for the
 * team, holding that user and reason.
 */
package net.drarorel.okms_hz.team;

import org.junit.Test;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;

/** Search a team by name and ask to join it. */
public class SearchJoinTeamTest extends TeamRun {
    @Test
    public void findsATeamAndAsksToJoin() {
        Map<String, Object> leader = newUser("张三");
        Map<String, Object> team = newTeam("光学团队", leader, 0);
        Map<String, Object> user = newUser("李四");
        openTeamTab(user);
        host.tap("id:tv_jion");
        assertOn("GroupSearchActivity");
        search("id:et_search", "光学");
        assertShows("光学团队");
        assertShows("张三");
        // This tv_jion is the join button on the search result row, which shares its id with the
        // tab's join button.
        host.tap("id:tv_jion");
        assertOn("GroupJoinEditActivity");
        host.type("id:edit_text", "研究光学");
        host.tap("id:tv_confirm");
        // After confirming, the app returns to the search results rather than the tab.
        assertOn("GroupSearchActivity");
        List<Map<String, Object>> applies = store.where("teamApplies", "groupId", team.get("id"));
        assertEquals(1, applies.size());
        assertSame(user.get("UserId"), applies.get(0).get("userId"));
        assertSame("研究光学", applies.get(0).get("reason"));
    }
}
