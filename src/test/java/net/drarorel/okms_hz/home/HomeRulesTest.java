/*
 * Seeds a team led by the user, a pending join application (status 0) and an unrelated pending RA
 * to-do. The test refuses the application, then clears the list. Refusal must set the
 * application's status to -1, add no team member and leave the other to-do at 0. The clear icon
 * must then set that to-do to 1.
 */
package net.drarorel.okms_hz.home;

import org.junit.Test;

import java.util.Map;

import net.drarorel.okms_hz.contact.ContactRun;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The to-do rules that agreeing to a join application rests on: a refused application joins no one, and "clear" deals every to-do left. */
public class HomeRulesTest extends ContactRun {
    @Test
    public void refusedApplicationJoinsNoOneAndClearDealsTheRest() {
        Map<String, Object> me = newUser("张一"), applicant = newUser("李二");
        Map<String, Object> team = team("声学课题组", me);
        Map<String, Object> apply = store.insert("teamApplies", Store.row("groupId", team.get("id"), "userId", applicant.get("UserId"),
                "reason", "想加入", "status", 0, "postTime", "2026/12/17 03:00:00"));
        Map<String, Object> other = store.insert("userMessages", Store.row("userId", me.get("UserId"), "type", 2, "messageTypeCode", "RA",
                "title", "申请", "content", "{\"realName\":\"李二\",\"name\":\"显微镜\"}", "platFormName", "实验室",
                "postTime", "2026-12-17 02:00:00", "status", 0));
        login(me);
        tapIn("activity_base_viewpager", "待办事项");
        assertOn("UpComingActivity");
        // The agree button opens a dialog, and its disagree choice is the refusal.
        host.tap("id:upcoming_undeal_item_agreeTV");
        host.tap("id:upcoming_dialog_disagree");
        // The status is read off the map returned by insert, waiting up to 8000 ms for the
        // server's change to show there.
        assertTrue(host.describe(), host.until(() -> Store.same(apply.get("status"), -1), 8000));
        assertTrue(store.find("teamMembers", m -> Store.same(m.get("userId"), applicant.get("UserId"))).isEmpty());
        // String.valueOf gives "0" whether the store holds the number 0 or the string "0".
        assertEquals("0", String.valueOf(other.get("status")));
        host.tap("icon:empty");
        assertTrue(host.describe(), host.until(() -> Store.same(other.get("status"), 1), 8000));
    }
}
