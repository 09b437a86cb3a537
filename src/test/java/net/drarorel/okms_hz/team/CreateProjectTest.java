/*
 * Creates a project for a type-0 team from the Team tab's "+" menu. It checks that the store holds
 * exactly one project of that name, attached to the team through sourceId, and that the new
 * project is listed back on the Team tab.
 */
package net.drarorel.okms_hz.team;

import org.junit.Test;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;

/** Create a project from the Team tab's "+" menu. */
public class CreateProjectTest extends TeamRun {
    @Test
    public void createsAProject() {
        Map<String, Object> leader = newUser("张三");
        Map<String, Object> team = newTeam("光学团队", leader, 0);
        openTeamTab(leader);
        tapTop("iv_new");
        tapNear("新建项目", "rl_bottomDialog_item");
        assertOn("ProductProjectCreateEditActivity");
        host.type("id:tv_name", "激光项目");
        host.type("id:tv_introduction", "做激光");
        host.tap("id:tv_confirm");
        assertOn("BaseIndexActivity");
        List<Map<String, Object>> projects = store.where("projects", "name", "激光项目");
        assertEquals(1, projects.size());
        // sourceId holds the id of the leader's only team.
        assertSame(team.get("id"), projects.get(0).get("sourceId"));
        // The introduction field is saved as the project's description.
        assertSame("做激光", projects.get(0).get("description"));
        assertShows("激光项目");
    }
}
