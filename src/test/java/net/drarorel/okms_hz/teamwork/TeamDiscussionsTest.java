package net.drarorel.okms_hz.teamwork;

import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import stubserver.Store;

import static org.junit.Assert.assertTrue;

/** The team's discussions; the creator deletes one of two from its menu (a sheet at the screen's foot), the other stays. */
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the rows take a phone's text sizes: the second row's foot lies below the screen
public class TeamDiscussionsTest extends TeamWork {
    @Test
    public void deletesADiscussion() {
        groups(false);
        store.insert("discussions", Store.row("groupId", team, "title", "课题研讨", "createUserId", me.get("UserId"),
                "beginTime", "2026/01/01 10:00:00", "endTime", "2099/01/01 10:00:00", "postTime", "2026/01/01 10:00:00"));
        store.insert("discussions", Store.row("groupId", team, "title", "组会安排", "createUserId", me.get("UserId"),
                "beginTime", "2026/01/01 10:00:00", "endTime", "2099/01/01 10:00:00", "postTime", "2026/01/02 10:00:00"));
        View page = openTeamTab("研讨讨论");
        assertIn(page, "课题研讨");
        // The second row's 更多 lies below the screen (not the first row's): the list scrolls until it shows.
        swipeUntilShown("id:iv_more in 课题研讨", "id:recycler_view up", 20000);
        host.tap("id:iv_more in 课题研讨");
        View sheet = host.find("text:删除研讨讨论").getRootView(); // the menu sheet shows at the foot of the screen
        int[] at = new int[2];
        sheet.getLocationOnScreen(at);
        assertTrue(at[1] + " " + sheet.getHeight(), at[1] > 0 && at[1] + sheet.getHeight() == host.app.getResources().getDisplayMetrics().heightPixels);
        host.tap("text:删除研讨讨论");
        host.tap("text:确定");
        assertTrue(host.until(() -> store.where("discussions", "title", "课题研讨").isEmpty(), 8000));
        assertTrue(host.until(() -> findIn(page, "课题研讨") == null, 8000));
        assertIn(page, "组会安排"); // the other one stays
        assertTrue(store.all("discussions").size() == 1);
    }
}
