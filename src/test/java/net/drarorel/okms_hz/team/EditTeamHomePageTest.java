/*
 * The leader opens the team's edit page and saves the introduction twice, checking the page after
 * each save. Next the leader adds two experts by hand, then picks a logo through the gallery path.
 * The gallery pick reads its file from the okms.pick.file system property. That property is set
 * only around the two taps and cleared afterwards, so it cannot reach later tests.
 */
package net.drarorel.okms_hz.team;

import org.junit.Test;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The leader edits the team home page: the introduction, adds two experts by hand, and a logo from the gallery. */
public class EditTeamHomePageTest extends TeamRun {
    @Test
    public void editsIntroductionAndAddsAnExpert() throws Exception {
        Map<String, Object> leader = newUser("张三");
        Map<String, Object> team = newTeam("光学团队", leader, 0);
        openTeamTab(leader);
        teamMenu("ll_info");
        assertOn("TeamFindEditDetailActivity");
        assertShows("光学团队");
        // Each pass must return to the detail page showing the text just saved.
        for (String summary : new String[]{"专注光学成像", "专注激光与光学成像"}) { // a second edit reloads the page again
            host.tap("id:iv_introduction_arrow");
            assertOn("TeamFindInfoAdminEditActivity");
            host.type("id:edit_text", summary);
            host.tap("id:tv_confirm");
            assertOn("TeamFindEditDetailActivity");
            assertShows(summary);
        }
        // The team map returned by newTeam reflects the update, and must end with the second
        // summary.
        assertSame("专注激光与光学成像", team.get("summary"));

        host.step("swipe 光学团队 up"); // the experts lie below the screen
        // Two passes, so the second expert is added after the page has reloaded once.
        for (String name : new String[]{"李研究员", "王教授"}) {
            host.tap("id:ll_expert_add");
            tapNear("手动添加", "rl_bottomDialog_item");
            assertOn("TeamFindAddExpertActivity");
            host.type("id:et_name", name);
            host.type("id:et_introduce", "光学专家");
            host.tap("id:tv_confirm");
            assertOn("TeamFindEditDetailActivity");
        }
        assertOnScreen("李研究员");
        assertOnScreen("王教授");
        List<Map<String, Object>> experts = store.where("teamExperts", "name", "王教授");
        // Exactly one expert row named 王教授, bound to this team's id.
        assertEquals(1, experts.size());
        assertSame(team.get("id"), experts.get(0).get("teamId"));

        host.step("swipe 王教授 down"); // back to the top
        java.io.File logo = new java.io.File(host.app.getCacheDir(), "logo.png"); // a picture in the gallery
        // A three-byte file in the app's cache directory serves as the picked picture.
        java.nio.file.Files.write(logo.toPath(), new byte[]{1, 2, 3});
        System.setProperty("okms.pick.file", logo.getPath());
        host.tap("id:iv_logo");
        host.tap("text:从相册选一张");
        System.clearProperty("okms.pick.file");
        // Waits up to eight seconds for a teamPics row for this team.
        assertTrue(host.until(() -> !store.where("teamPics", "groupId", team.get("id")).isEmpty(), 8000));
    }
}
