/*
 * Seeds a pending request (status 0) from a user for a team, then has that user search the team
 * and ask again. The app must refuse with a wait message, stay on the request page, and leave the
 * team with only the one seeded row.
 */
package net.drarorel.okms_hz.team;

import org.junit.Test;

import java.util.Map;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A rule of joining: one pending request per user and team. */
public class TeamJoinRulesTest extends TeamRun {
    @Test
    public void aSecondRequestIsRefused() {
        Map<String, Object> leader = newUser("张三");
        Map<String, Object> team = newTeam("光学团队", leader, 0);
        Map<String, Object> user = newUser("李四");
        store.insert("teamApplies", Store.row("groupId", team.get("id"), "userId", user.get("UserId"), "reason", "想加入",
                "status", 0, "isReminder", 0, "postTime", "2026-02-01T10:00:00"));
        openTeamTab(user);
        host.tap("id:tv_jion");
        search("id:et_search", "光学");
        // The join button on the search result row for 光学团队, found by the search above.
        host.tap("id:tv_jion");
        host.type("id:edit_text", "再次申请");
        host.tap("id:tv_confirm");
        assertShows("已提交申请，请等待审核");
        assertOn("GroupJoinEditActivity");
        // Still one row: the refused second request added nothing to the store.
        assertEquals(1, store.where("teamApplies", "groupId", team.get("id")).size());
    }
}
