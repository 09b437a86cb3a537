package net.drarorel.okms_hz.team;

import org.junit.Test;

import java.util.Map;

import static org.junit.Assert.assertEquals;

/** Job T6: the leader finds the team card through the home search and edits the organisation. */
public class T6TeamCardTest extends TeamRun {
    @Test
    public void leaderEditsTheCard() {
        Map<String, Object> leader = newUser("张三");
        Map<String, Object> team = newTeam("光学团队", leader, 0);
        login(leader);
        host.tap("id:base_index_title_img2");
        host.type("id:et_search_home", "光学");
        host.tap("id:tv_search_team");
        assertOn("SearchTypeActivity");
        assertShows("光学团队");
        tapNear("光学团队", "ll_search_team");
        assertOn("GroupsInfoTeamInfoActivity");
        assertShows(String.valueOf(team.get("code")));
        assertShows("某大学");
        host.tap("id:iv_organization_arrow");
        assertOn("ProJectGroupInfoEditActivity");
        host.type("id:edit_text", "某研究院");
        host.tap("id:tv_confirm");
        assertOn("GroupsInfoTeamInfoActivity");
        assertShows("某研究院");
        assertSame("某研究院", team.get("orgName"));
    }
}
