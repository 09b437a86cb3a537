package net.drarorel.okms_hz.teamwork;

import android.view.View;

import org.junit.Test;

import stubserver.Store;

import static org.junit.Assert.assertTrue;

/** Job T15: the team's discussions; the creator deletes one from its menu. */
public class T15TeamDiscussionsTest extends TeamWork {
    @Test
    public void deletesADiscussion() {
        groups(false);
        store.insert("discussions", Store.row("groupId", team, "title", "课题研讨", "createUserId", me.get("UserId"),
                "beginTime", "2026/01/01 10:00:00", "endTime", "2099/01/01 10:00:00", "postTime", "2026/01/01 10:00:00"));
        View page = openTeamTab("研讨讨论");
        assertIn(page, "课题研讨");
        host.tap("id:iv_more in 课题研讨");
        host.tap("text:删除研讨讨论");
        host.tap("text:确定");
        assertTrue(host.until(() -> store.all("discussions").isEmpty(), 8000));
        assertTrue(host.until(() -> findIn(page, "课题研讨") == null, 8000));
    }
}
