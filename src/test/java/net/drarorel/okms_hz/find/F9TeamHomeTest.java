package net.drarorel.okms_hz.find;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/** Job F9: a team's home page shows its info, experts and results; following it is stored and shown. */
public class F9TeamHomeTest extends FindRun {
    @Test
    public void showsTheTeamAndFollowsIt() {
        titles("团队");
        team("T1", "知识工程团队");
        openFind("褚三");
        sees("知识工程团队");
        tap("text:知识工程团队");
        assertOn("FindTeamDetailActivity");
        sees("知识工程团队专注知识组织研究");
        sees("吴教授");
        sees("知识工程团队年度成果报告");
        tap("id:follow_view");
        assertTrue(waitFor(() -> !store.where("attentions", "attentionResourceId", "T1").isEmpty()));
        assertSame(me.get("UserId"), store.first("attentions", "attentionResourceId", "T1").get("userId"));
        sees("褚三");
    }
}
