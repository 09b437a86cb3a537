package net.drarorel.okms_hz.team;

import org.junit.Test;

import java.util.Map;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Rules the team jobs rest on: one pending request per user; dismissing needs the team's name and code. */
public class TeamRulesTest extends TeamRun {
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
        host.tap("id:tv_jion");
        host.type("id:edit_text", "再次申请");
        host.tap("id:tv_confirm");
        assertShows("已提交申请，请等待审核");
        assertOn("GroupJoinEditActivity");
        assertEquals(1, store.where("teamApplies", "groupId", team.get("id")).size());
    }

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
        host.type("id:et_name", "光学团队");
        host.tap("id:tv_confirm");
        assertShows("解散团队成功");
        assertTrue(store.where("teams", "id", team.get("id")).isEmpty());
        assertTrue(store.where("teamMembers", "teamId", team.get("id")).isEmpty());
    }
}
