/*
 * Seeds team T1 with two comments from another user. The earlier comment gets three replies, and
 * the later one gets a reply from the current user. The test then opens the team page, scrolls
 * down to the comment box, leaves a comment and deletes the user's own reply. Store rows are
 * checked for the new comment's team and author. What shows on screen is counted with shown(),
 * which reads the host's description of the front screen.
 */
package net.drarorel.okms_hz.find;


import org.junit.Test;

import java.util.Map;

import stubserver.Store;

import static org.junit.Assert.assertTrue;

/** A comment left on a team's page is stored and listed, each comment with its own replies; a deleted reply goes. */
public class TeamCommentsTest extends FindRun {
    @Test
    public void leavesAComment() {
        titles("团队");
        team("T1", "知识工程团队");
        openFind("卫四");
        Map<String, Object> other = newUser("周五");
        Object early = store.insert("leaveMessages", Store.row("teamId", "T1", "fromUserId", other.get("UserId"), "content", "早先的留言",
                "createTime", "2026-01-01 10:00:00")).get("id");
        // The earlier comment gets three replies and the second gets one, and the check below
        // expects exactly one 更多回复 link on the page.
        for (String r : new String[]{"回复一", "回复二", "回复三"}) reply(early, other, other, r);
        Object second = store.insert("leaveMessages", Store.row("teamId", "T1", "fromUserId", other.get("UserId"), "content", "第二条留言",
                "createTime", "2026-01-02 10:00:00")).get("id");
        // This reply goes from the current user to 周五. It shows as 回复周五：我的回复, and its 删除 button is
        // the one tapped near the end.
        reply(second, me, other, "我的回复");
        tap("text:知识工程团队");
        assertOn("FindTeamDetailActivity");
        sees("第二条留言");
        android.view.View page = host.find("id:rv_comment");
        // The comments show in part at the foot: the page scrolls under the finger until 我要留言 below them shows.
        swipeUntilShown("id:tv_leave_msg", "id:rv_comment up", 20000);
        while (!(page instanceof android.support.v4.widget.NestedScrollView)) page = (android.view.View) page.getParent();
        // page was walked up from rv_comment to the enclosing NestedScrollView, the view that
        // scrolls. A positive scrollY proves the swipe moved the page and not just the list.
        assertTrue(host.describe(), page.getScrollY() > 0);
        tap("id:tv_leave_msg");
        host.type("id:et_content", "期待合作交流");
        host.step("enter id:et_content");
        sees("toast: 留言成功");
        // The new comment reaches the store after the request completes, so the test waits before
        // reading the row's teamId and fromUserId.
        assertTrue(waitFor(() -> !store.where("leaveMessages", "content", "期待合作交流").isEmpty()));
        assertSame("T1", store.first("leaveMessages", "content", "期待合作交流").get("teamId"));
        assertSame(me.get("UserId"), store.first("leaveMessages", "content", "期待合作交流").get("fromUserId"));
        assertOnScreen("期待合作交流");
        assertSame(1, shown("更多回复"));
        assertSame(1, shown("回复周五：我的回复"));
        host.tap("text:删除 in 回复周五：我的回复");
        host.tap("text:确定");
        sees("toast: 删除成功");
        assertTrue(host.describe(), waitFor(() -> shown("回复周五：我的回复") == 0));
    }

    /**
     * Inserts a reply row under team T1 for the given comment id, with the sender's and
     * recipient's UserId. messageType and createTime are fixed for every reply.
     */
    private void reply(Object message, Map<String, Object> from, Map<String, Object> to, String content) {
        store.insert("leaveReplies", Store.row("teamId", "T1", "messageId", message, "fromUserId", from.get("UserId"),
                "toUserId", to.get("UserId"), "content", content, "messageType", 0, "createTime", "2026-01-03 10:00:00"));
    }

    /** How many views show this text on the screen in front. */
    private int shown(String text) {
        // Splitting the description on the quoted "[text]" gives one more piece than there are
        // matches: "a [x] b [x]" splits into 3 pieces, which counts 2. Limit -1 keeps a trailing
        // empty piece, so a match at the very end still counts. Pattern.quote stops the brackets
        // being read as a regex class.
        return host.describe().split(java.util.regex.Pattern.quote("[" + text + "]"), -1).length - 1;
    }
}
