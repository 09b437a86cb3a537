package net.drarorel.okms_hz.find;

import org.junit.Test;

/** The teams tab lists the released teams, searched by name (again after a search with no result); a card opens the team's home page. */
public class TeamsTest extends FindRun {
    @Test
    public void listsReleasedTeamsAndOpensOne() {
        titles("文献", "团队");
        team("T1", "知识工程团队");
        team("T3", "图谱实验室");
        store.insert("teams", stubserver.Store.row("id", "T2", "name", "未发布团队", "isPublish", 0));
        openFind("陈二");
        tap("text:团队");
        sees("知识工程团队");
        notSees("未发布团队");
        sees("图谱实验室");
        search("搜索团队", "知识");
        notSees("图谱实验室");
        search("搜索团队", "无此团队");
        notSees("知识工程团队");
        host.step("type id:et_find_search_list#1 知识");
        host.step("enter id:et_find_search_list#1");
        sees("知识工程团队");
        tap("text:知识工程团队");
        assertOn("FindTeamDetailActivity");
        sees("某大学信息学院");
    }
}
