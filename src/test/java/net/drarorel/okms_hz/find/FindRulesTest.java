package net.drarorel.okms_hz.find;

import org.junit.Test;

import static org.junit.Assert.assertTrue;
import static stubserver.Store.row;

/** The rules the find jobs rest on: a withdrawn document does not open; an empty comment is not sent; an unreleased team's page closes. */
public class FindRulesTest extends FindRun {
    @Test
    public void withdrawnDocumentsEmptyCommentsAndUnreleasedTeams() {
        titles("文献", "团队");
        document("W1", "知识撤回的文章", "pdf", 0, "第一页");
        store.update("documents", d -> "W1".equals(d.get("Id")), row("IsRevocation", 1));
        team("T1", "知识工程团队");
        openFind("许八");
        sees("已撤回");
        tap("text:知识撤回的文章");
        sees("toast: 文章已被作者撤回，暂不支持阅读");
        assertOn("BaseIndexActivity");

        tap("text:团队");
        tap("text:知识工程团队");
        assertOn("FindTeamDetailActivity");
        tap("id:tv_leave_msg");
        host.find("id:et_content");
        host.step("enter id:et_content");
        sees("toast: 请输入内容!");
        assertTrue(store.all("leaveMessages").isEmpty());
        host.back();

        store.update("teams", t -> "T1".equals(t.get("id")), row("isPublish", 0));
        host.back();
        assertOn("BaseIndexActivity");
        tap("text:知识工程团队");
        sees("团队不存在或已取消发布");
    }
}
