package net.drarorel.okms_hz.find;

import org.junit.Test;

/** Job F11: "more" under a team's results lists them all. */
public class F11TeamResultsTest extends FindRun {
    @Test
    public void listsTheTeamsResults() {
        titles("团队");
        team("T1", "知识工程团队");
        store.insert("achievements", stubserver.Store.row("sourceType", 2, "sourceId", "T1", "showFlag", "1", "title", "第二项成果",
                "creator", "吴教授", "from", "计算机学报", "fileName", "R2", "dbCode", "CJFD", "fileSourceType", "1"));
        openFind("蒋五");
        tap("text:知识工程团队");
        assertOn("FindTeamDetailActivity");
        sees("知识工程团队年度成果报告");
        tap("id:ll_result_more");
        assertOn("FindTeamMoreResultActivity");
        sees("知识工程团队年度成果报告");
        sees("第二项成果");
    }
}
