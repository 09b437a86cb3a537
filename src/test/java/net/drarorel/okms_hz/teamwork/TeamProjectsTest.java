/*
 * Inserts one project in the team that the user created and leads, then archives it through its
 * row's menu and the confirm dialog. It waits for the stored row's archivesStatus to turn true and
 * for the success message to show.
 */
package net.drarorel.okms_hz.teamwork;

import android.view.View;

import org.junit.Test;

import stubserver.Store;

/** The team's project list; archive a project from its menu. */
public class TeamProjectsTest extends TeamWork {
    @Test
    public void archivesAProject() {
        groups(false);
        Object id = store.insert("projects", Store.row("name", "项目一", "description", "", "sourceId", team, "userId", me.get("UserId"),
                "postTime", "2026/01/02 10:00:00", "status", 0, "archivesStatus", false, "deleteStatus", false, "bTop", false)).get("id");
        store.insert("projectMembers", Store.row("projectId", id, "userId", me.get("UserId"), "groupId", team, "canLeader", true, "memberType", 0));
        View page = openTeamTab("项目管理");
        assertIn(page, "项目一");
        // The " in 项目一" address picks the more button inside that project's row, not one in
        // another row.
        host.tap("id:iv_more in 项目一");
        host.tap("text:归档项目");
        host.tap("text:确定");
        assertStored("projects", p -> Store.same(p.get("id"), id) && Boolean.TRUE.equals(p.get("archivesStatus")));
        assertShows("归档成功");
    }
}
