/*
 * Seeds team T1 with one expert row and one result row, then opens the team's home page from the
 * find tab. It checks the intro's 展开全部/收起 toggle, that the experts' row shows each expert in full,
 * and that the results are listed. Following the team must write an attentions row for the current
 * user.
 */
package net.drarorel.okms_hz.find;

import android.graphics.Rect;
import android.view.View;

import org.junit.Test;

import static org.junit.Assert.assertTrue;
import static stubserver.Store.row;

/** A team's home page shows its info, experts and results; following it is stored and shown. */
public class TeamHomePageTest extends FindRun {
    @Test
    public void showsTheTeamAndFollowsIt() {
        titles("团队");
        team("T1", "知识工程团队");
        store.insert("teamExperts", row("teamId", "T1", "name", "郑博士", "description", "数据挖掘", "type", 1, "avatarImage", ""));
        store.insert("achievements", row("sourceType", 2, "sourceId", "T1", "showFlag", "1", "title", "知识服务平台设计", "creator", "钱教授",
                "from", "图书情报工作", "readUrl", "", "convertedType", "pdf", "fileName", "R2", "dbCode", "CJFD", "fileSourceType", "1"));
        openFind("褚三");
        sees("知识工程团队");
        tap("text:知识工程团队");
        assertOn("FindTeamDetailActivity");
        sees("知识工程团队专注知识组织研究");
        notSees("收起");
        tap("text:展开全部");
        sees("收起");
        notSees("展开全部");
        assertOnScreen("郑博士");
        // 吴教授 is not among the rows inserted here, yet the test expects both names side by side in
        // the experts' row.
        for (String expert : new String[]{"吴教授", "郑博士"}) { // the experts' row shows both at once
            View v = host.find("text:" + expert);
            Rect shown = new Rect();
            // getGlobalVisibleRect is false for a view with no visible part. Comparing the visible
            // width with the full width also fails a name clipped at the row's edge.
            assertTrue(expert + "\n" + host.describe(), v != null && v.getGlobalVisibleRect(shown) && shown.width() == v.getWidth());
        }
        assertOnScreen("知识工程团队年度成果报告");
        assertOnScreen("知识服务平台设计");
        notSees("详情");
        host.step("swipe 知识服务平台设计 up"); // the follow button lies below
        tap("id:follow_view");
        // The follow request lands in the store asynchronously, so the test waits for the
        // attentions row before checking its userId.
        assertTrue(waitFor(() -> !store.where("attentions", "attentionResourceId", "T1").isEmpty()));
        assertSame(me.get("UserId"), store.first("attentions", "attentionResourceId", "T1").get("userId"));
        assertOnScreen("褚三");
    }
}
