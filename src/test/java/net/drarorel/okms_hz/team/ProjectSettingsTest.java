/*
 * Renames a project through its row's more button, the settings page and the edit page, then
 * checks both the settings label and the stored project row.
 */
package net.drarorel.okms_hz.team;

import org.junit.Test;

import java.util.Map;

/** Project settings from a project's "more": rename the project. */
public class ProjectSettingsTest extends TeamRun {
    @Test
    public void renamesTheProject() {
        Map<String, Object> leader = newUser("张三");
        Map<String, Object> team = newTeam("光学团队", leader, 0);
        Map<String, Object> project = newProject(team, leader, "激光项目", "设计:画图");
        openTeamTab(leader);
        // The more button inside the 激光项目 row, not the Team tab's own top-right menu.
        host.tap("id:iv_more in 激光项目");
        host.tap("项目设置");
        assertOn("ProjectSettingsActivity");
        assertShows("激光项目");
        host.tap("id:iv_name_arrow");
        assertOn("ProJectInfoEditActivity");
        host.type("id:edit_text", "激光二期");
        host.tap("id:tv_confirm");
        assertOn("ProjectSettingsActivity");
        assertText("激光二期", "tv_project_name");
        // Reads the row newProject inserted, expecting the confirm to have written the new name
        // into the store.
        assertSame("激光二期", project.get("name"));
    }
}
