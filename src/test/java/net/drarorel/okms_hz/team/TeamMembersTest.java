package net.drarorel.okms_hz.team;

import org.junit.Test;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A member sees the members and leaves the team; with no team left, only create / join shows on the tab. */
public class TeamMembersTest extends TeamRun {
    @Test
    public void memberLeavesTheTeam() {
        Map<String, Object> leader = newUser("张三");
        Map<String, Object> team = newTeam("光学团队", leader, 0);
        Map<String, Object> user = newUser("李四");
        addMember(team, user, 3);
        openTeamTab(user);
        teamMenu("ll_member");
        assertOn("ProJectGroupsMemberActivity");
        assertShows("张三");
        assertShows("负责人");
        assertText("退出团队", "tv_exit");
        host.tap("id:tv_exit");
        host.tap("text:确定");
        assertOn("BaseIndexActivity");
        assertEquals(0, role(team, user));
        // with no team left, create / join covers the whole tab and takes its touches: the left team's title, menu and sub-tabs are out of reach
        assertTrue(host.describe(), host.until(() -> host.find("id:tv_jion") != null, 30000));
        for (String under : new String[]{"光学团队", "id:list_data_screen_view", "id:trackIndicatorView"}) assertNull(under, host.find(under));
    }
}
