/*
 * Seeds a pending join request (status 0) from a non-member, then has the leader agree from the 审核
 * menu entry. It checks that the request row turns to status 1 and that the user now holds a
 * membership with role 3.
 */
package net.drarorel.okms_hz.team;

import org.junit.Test;

import java.util.Map;

import stubserver.Store;

import static org.junit.Assert.assertEquals;

/** The leader agrees to a join request. */
public class ReviewJoinRequestsTest extends TeamRun {
    @Test
    public void agreesToARequest() {
        Map<String, Object> leader = newUser("张三");
        Map<String, Object> team = newTeam("光学团队", leader, 0);
        Map<String, Object> user = newUser("李四");
        Map<String, Object> apply = store.insert("teamApplies", Store.row("groupId", team.get("id"), "userId", user.get("UserId"),
                "reason", "研究光学", "status", 0, "isReminder", 0, "postTime", "2026-02-01T10:00:00"));
        openTeamTab(leader);
        teamMenu("ll_check");
        assertOn("GroupMemberCheckActivity");
        assertShows("李四");
        assertShows("研究光学");
        host.tap("id:rl_handle");
        host.tap("id:tv_agree");
        assertShows("已同意");
        assertSame(1, apply.get("status"));
        // role returns 0 when no teamMembers row matches, so 3 shows that agreeing created the
        // member row.
        assertEquals(3, role(team, user));
    }
}
