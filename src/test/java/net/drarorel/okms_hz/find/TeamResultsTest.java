package net.drarorel.okms_hz.find;

import org.junit.Test;

/** The "more" link under a team's results lists them all. */
public class TeamResultsTest extends FindRun {
    @Test
    public void listsTheTeamsResults() {
        titles("团队");
        team("T1", "知识工程团队");
        for (String title : new String[]{"第二项成果", "第三项成果", "第四项成果", "第五项成果"}) { // a full first page shows "more"
            store.insert("achievements", stubserver.Store.row("sourceType", 2, "sourceId", "T1", "showFlag", "1", "title", title,
                    "creator", "吴教授", "from", "计算机学报", "fileName", "R2", "dbCode", "CJFD", "fileSourceType", "1"));
        }
        openFind("蒋五");
        tap("text:知识工程团队");
        assertOn("FindTeamDetailActivity");
        sees("知识工程团队年度成果报告");
        host.step("swipe 知识工程团队 up"); // the more link lies two screens down
        host.step("swipe 第五项成果 up");
        tap("id:ll_result_more");
        assertOn("FindTeamMoreResultActivity");
        sees("知识工程团队年度成果报告");
        sees("第五项成果");
    }
}
