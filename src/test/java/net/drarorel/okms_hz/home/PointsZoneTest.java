package net.drarorel.okms_hz.home;

import android.support.v7.widget.RecyclerView;

import org.junit.Test;

import java.util.Map;

import net.drarorel.okms_hz.contact.ContactRun;
import stubserver.Store;

import static org.junit.Assert.assertTrue;

/** The points zone lists the activities; joining one from its dialog is stored by the server, a second join is refused. */
public class PointsZoneTest extends ContactRun {
    @Test
    public void joinsAnActivityFromThePointsZone() {
        Map<String, Object> me = newUser("张一");
        store.insert("activities", Store.row("imageUrl", "", "jumpUrl", "", "activityType", 1));
        login(me);
        host.tap("id:tab_mine");
        host.tap("id:integral_activity_img");
        assertOn("IntergralTotalActivity");
        RecyclerView list = (RecyclerView) host.find("id:rv_total_integral");
        assertTrue(host.describe(), host.until(() -> list.getChildCount() == 1, 8000));
        list.getChildAt(0).performClick();
        host.settle(300);
        host.tap("id:integral_dialog_sure");
        assertShows("领取成功");
        assertTrue(store.where("activityUsers", "UserId", me.get("UserId")).size() == 1);

        // A second join is refused, and the user is told why.
        list.getChildAt(0).performClick();
        host.settle(300);
        host.tap("id:integral_dialog_sure");
        assertShows("toast: 已参加过该活动");
    }
}
