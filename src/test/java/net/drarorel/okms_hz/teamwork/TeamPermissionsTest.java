/*
 * Sets up both groups with the user as their creator, then hands the session to the second member,
 * so the project and the discussion belong to someone else. It then checks that each item's
 * settings menu opens without its archive or delete entry.
 */
package net.drarorel.okms_hz.teamwork;

import android.view.View;

import org.junit.Test;

import java.util.Map;

import stubserver.Store;

import static org.junit.Assert.assertNull;

/** A plain member is offered no archive or delete for the leader's project and discussion. */
public class TeamPermissionsTest extends TeamWork {
    @Test
    public void aMemberMayNotDeleteOthersWork() {
        groups(false);
        Map<String, Object> leader = me;
        // openTeamTab logs in as me, so the swap must come before it; leader keeps the creator's
        // map for the rows below.
        me = other;
        store.insert("discussions", Store.row("groupId", team, "title", "课题研讨", "createUserId", leader.get("UserId"),
                "beginTime", "2026/01/01 10:00:00", "endTime", "2099/01/01 10:00:00"));
        Object id = store.insert("projects", Store.row("name", "项目一", "sourceId", team, "userId", leader.get("UserId"),
                "postTime", "2026/01/02 10:00:00", "status", 0, "archivesStatus", false, "deleteStatus", false, "bTop", false)).get("id");
        // The leader is the project's only member, and the one with canLeader, so the logged-in
        // member neither created nor leads it.
        store.insert("projectMembers", Store.row("projectId", id, "userId", leader.get("UserId"), "groupId", team, "canLeader", true));
        View projects = openTeamTab("项目管理");
        tapIn(projects, "id:iv_more");
        assertIn(host.rootView(), "项目设置");
        assertNull(findIn(host.rootView(), "归档项目"));
        // Closes the project menu, so the discussions sub-tab can be reached.
        host.back();
        View discussions = page("研讨讨论");
        tapIn(discussions, "id:iv_more");
        assertIn(host.rootView(), "研讨设置");
        assertNull(findIn(host.rootView(), "删除研讨讨论"));
    }
}
