/*
 * Seeds a team with me as its member and two projects under that team, one mine and one owned by
 * "other", then opens My projects from the Mine tab. All rows go into the store before openMine
 * logs in. The list must show my project and leave out the other one, whose absence is checked
 * against the whole screen dump.
 */
package net.drarorel.okms_hz.mine;

import org.junit.Test;

import stubserver.Store;

/** My projects, listed under my teams, open the project; a search finds them, again after one that found nothing. */
public class MyProjectsTest extends MineRun {
    @Test
    public void listsAndOpensMyProject() {
        me = newUser("张三");
        store.insert("teams", Store.row("id", "t10", "name", "知识组"));
        store.insert("teamMembers", Store.row("teamId", "t10", "userId", myId()));
        store.insert("projects", Store.row("id", "p10", "name", "图谱项目", "userId", myId(), "sourceId", "t10",
                "status", 0, "endTime", "2030/01/01 00:00:00", "postTime", "2026/01/01 00:00:00"));
        // Same team but another userId, so the team link alone is not enough to list it.
        store.insert("projects", Store.row("id", "p11", "name", "别人的项目", "userId", "other", "sourceId", "t10"));
        openMine();
        open("我的项目", "MyProjectActivity");
        assertShows("图谱项目");
        org.junit.Assert.assertFalse(host.describe().contains("别人的项目"));
        searchAgainAfterNoMatch("id:et_find_search_list", "无此项目", "图谱", "图谱项目");
        open("图谱项目", "ProductProjectActivity");
    }
}
