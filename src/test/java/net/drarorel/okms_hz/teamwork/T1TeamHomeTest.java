package net.drarorel.okms_hz.teamwork;

import org.junit.Test;

import net.drarorel.okms_hz.base.HZconfig;

import static org.junit.Assert.assertEquals;

/** Job T1: the team tab shows the first group's pages; the title menu switches to the lab and its pages. */
public class T1TeamHomeTest extends TeamWork {
    @Test
    public void switchesFromTheTeamToTheLab() {
        groups(false);
        openTeamTab("项目管理");
        assertEquals("甲团队", text("tv_title"));
        host.tap("id:ll_click");
        tapIn(host.find("id:list_data_screen_view"), "乙实验室");
        assertIn(host.find("id:trackIndicatorView"), "学生培养");
        assertEquals("乙实验室", text("tv_title"));
        assertEquals(lab, HZconfig.getInstance().getTeamGroupChoose().getID());
    }
}
