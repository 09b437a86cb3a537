/*
 * A user with no team creates one from the Team tab. The test checks the stored team row, the
 * creator's role in it, and that the new team is listed afterwards.
 */
package net.drarorel.okms_hz.team;

import org.junit.Test;

import java.util.List;
import java.util.Map;

import stubserver.Store;

import static org.junit.Assert.assertEquals;

/** Create a team from the Team tab. */
public class CreateTeamTest extends TeamRun {
    @Test
    public void createsATeamAndLeadsIt() {
        Map<String, Object> user = newUser("王五");
        openTeamTab(user);
        host.tap("id:tv_create");
        assertOn("GroupCreateActivity");
        host.type("id:tv_name", "量子团队");
        host.type("id:tv_organization", "某研究所");
        host.type("id:tv_introduction", "做量子");
        host.tap("id:tv_confirm");
        assertOn("BaseIndexActivity");
        List<Map<String, Object>> teams = store.where("teams", "name", "量子团队");
        assertEquals(1, teams.size());
        assertSame("某研究所", teams.get(0).get("orgName"));
        // No type is chosen on the form, so the team keeps the default type 0.
        assertSame(0, teams.get(0).get("groupType")); // no type picked: the shown default, a normal team
        // Role 1 is what the creator gets, the "leads it" of the test's name.
        assertEquals(1, role(teams.get(0), user));
        assertShows("量子团队");
    }
}
