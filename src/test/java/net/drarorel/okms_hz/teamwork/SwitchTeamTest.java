package net.drarorel.okms_hz.teamwork;

import org.junit.Test;

import net.drarorel.okms_hz.base.HZconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The team tab shows the first group's pages; the title menu switches to the lab and its pages, which
 * stay after a screen opened from them closes and after a restart. */
public class SwitchTeamTest extends TeamWork {
    @Test
    public void switchesFromTheTeamToTheLab() {
        groups(false);
        openTeamTab("项目管理");
        assertText("甲团队", "tv_title");
        host.tap("id:iv_more"); // the title's menu: an unreleased team has no home page entry
        assertTrue(host.describe().contains("团队信息") && !host.describe().contains("团队主页"));
        host.back(); // the back key closes the menu, and the app goes on
        assertFalse(host.describe(), host.describe().contains("popup:"));
        host.tap("id:iv_more");
        host.tap("text:团队成员"); // an entry closes the menu
        host.back();
        host.tap("text:甲团队"); // the team's name opens the switcher
        tapIn(host.find("id:list_data_screen_view"), "乙实验室");
        assertIn(host.find("id:trackIndicatorView"), "学生培养");
        assertText("乙实验室", "tv_title");
        assertEquals(lab, HZconfig.getInstance().getTeamGroupChoose().getID());
        host.tap("id:iv_more"); // a screen opened from the lab, then closed: the tab stays on the lab
        host.tap("text:团队成员");
        assertOn("ProJectGroupsMemberActivity");
        host.back();
        assertOn("BaseIndexActivity");
        assertFalse(host.until(() -> !"乙实验室".equals(text("tv_title")), 5000));
        assertEquals(lab, HZconfig.getInstance().getTeamGroupChoose().getID());
        host.step("restart"); // the team list loads afresh: the server keeps the lab as the current team
        teamPage("学生培养");
        assertText("乙实验室", "tv_title");
    }
}
