package net.drarorel.okms_hz.team;

import org.junit.Test;

import java.util.Map;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The leader finds the team card through the home search and edits the organisation and the region. */
public class TeamCardTest extends TeamRun {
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
        editLine("iv_organization_arrow", "某研究院", team, "orgName");
        // A website written with its scheme and path is taken as it is.
        editLine("iv_website_arrow", "https://optics.example.edu/lab", team, "website");
        // The region picker: a swipe up on the province wheel turns it past the first province.
        host.tap("id:iv_location_arrow");
        host.step("swipe id:options1 up");
        host.tap("text:确定");
        assertTrue(host.describe(), host.until(() -> team.get("district") != null, 8000));
        assertNotEquals("北京市", team.get("district"));
        assertText(team.get("district") + "" + team.get("city"), "tv_location");
    }

    /** Edits one line of the card through its arrow; the card shows the value and the team row holds it. */
    private void editLine(String arrow, String value, Map<String, Object> team, String column) {
        host.tap("id:" + arrow);
        assertOn("ProJectGroupInfoEditActivity");
        host.type("id:edit_text", value);
        host.tap("id:tv_confirm");
        assertOn("GroupsInfoTeamInfoActivity");
        assertShows(value);
        assertSame(value, team.get(column));
    }
}
