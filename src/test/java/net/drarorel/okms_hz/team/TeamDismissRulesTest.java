/*
 * Tries to dismiss a team with a wrong name and the right code, then with both right. The first
 * try must show 团队名称错误! and keep the team row. The second must show success and remove the team's
 * row and all of its member rows.
 */
package net.drarorel.okms_hz.team;

import org.junit.Test;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A rule of dismissing: the leader must retype the team's name and code. */
public class TeamDismissRulesTest extends TeamRun {
    @Test
    public void dismissNeedsTheNameAndCode() {
        Map<String, Object> leader = newUser("张三");
        Map<String, Object> team = newTeam("光学团队", leader, 0);
        openTeamTab(leader);
        teamMenu("ll_member");
        assertOn("ProJectGroupsMemberActivity");
        assertShows("解散团队");
        host.tap("id:tv_exit");
        host.type("id:et_name", "别的团队");
        host.type("id:et_code", String.valueOf(team.get("code")));
        host.tap("id:tv_confirm");
        assertShows("团队名称错误!");
        assertEquals(1, store.where("teams", "id", team.get("id")).size());
        // Only the name is retyped; et_code still holds the code typed before the refused attempt.
        host.type("id:et_name", "光学团队");
        host.tap("id:tv_confirm");
        assertShows("解散团队成功");
        assertTrue(store.where("teams", "id", team.get("id")).isEmpty());
        assertTrue(store.where("teamMembers", "teamId", team.get("id")).isEmpty());
    }
}
