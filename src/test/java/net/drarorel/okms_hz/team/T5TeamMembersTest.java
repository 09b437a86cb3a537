package net.drarorel.okms_hz.team;

import org.junit.Test;

import java.util.Map;

import static org.junit.Assert.assertEquals;

/** Job T5: a member sees the members and leaves the team. */
public class T5TeamMembersTest extends TeamRun {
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
        assertEquals("退出团队", text("tv_exit"));
        host.tap("id:tv_exit");
        host.tap("text:确定");
        assertOn("BaseIndexActivity");
        assertEquals(0, role(team, user));
    }
}
