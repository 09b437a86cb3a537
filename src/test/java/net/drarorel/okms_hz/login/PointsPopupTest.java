package net.drarorel.okms_hz.login;

import org.junit.Test;

import java.util.Map;

import net.drarorel.okms_hz.AppRun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static stubserver.Store.row;

/** The points activity popup after the login; joining records the user on the server. */
public class PointsPopupTest extends AppRun {
    @Test
    public void joinsThePointsActivity() {
        Map<String, Object> me = newUser("褚五");
        store.insert("activities", row("imageUrl", "", "jumpUrl", "/points/activity", "activityType", 1));
        login(me);
        assertShows("popup:");
        // A share link opens another screen over the index: the popup stays behind with the index.
        host.step("link https://km.drarorel.net/share?shareType=personPage&userId=" + me.get("UserId"));
        assertOn("PersonalMainPageActivity");
        assertFalse(host.describe(), host.describe().contains("popup:"));
        host.back();
        assertShows("popup:");
        host.tap("id:integral_popwindow_sure");
        assertShows("toast: 领取成功");
        assertEquals(1, store.find("activityUsers", a -> stubserver.Store.same(a.get("UserId"), me.get("UserId"))
                && stubserver.Store.same(a.get("sourceId"), "2010")).size());
    }
}
