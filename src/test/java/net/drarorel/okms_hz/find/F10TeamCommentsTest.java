package net.drarorel.okms_hz.find;


import org.junit.Test;

import static org.junit.Assert.assertTrue;

/** Job F10: a comment left on a team's page is stored and listed. */
public class F10TeamCommentsTest extends FindRun {
    @Test
    public void leavesAComment() {
        titles("团队");
        team("T1", "知识工程团队");
        openFind("卫四");
        tap("text:知识工程团队");
        assertOn("FindTeamDetailActivity");
        tap("id:tv_leave_msg");
        host.type("id:et_content", "期待合作交流");
        host.step("enter id:et_content");
        sees("toast: 留言成功");
        assertTrue(waitFor(() -> !store.where("leaveMessages", "teamId", "T1").isEmpty()));
        assertSame("期待合作交流", store.first("leaveMessages", "teamId", "T1").get("content"));
        assertSame(me.get("UserId"), store.first("leaveMessages", "teamId", "T1").get("fromUserId"));
        assertOnScreen("期待合作交流");
    }
}
