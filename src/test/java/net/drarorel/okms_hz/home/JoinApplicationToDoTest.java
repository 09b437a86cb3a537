package net.drarorel.okms_hz.home;

import org.junit.Test;

import java.util.Map;

import net.drarorel.okms_hz.contact.ContactRun;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A team leader agrees to a join application from the to-do list; the applicant joins and the to-do is dealt. */
public class JoinApplicationToDoTest extends ContactRun {
    @Test
    public void leaderAgreesToAJoinApplication() {
        Map<String, Object> me = newUser("张一"), applicant = newUser("李二");
        Map<String, Object> team = team("声学课题组", me);
        Map<String, Object> apply = store.insert("teamApplies", Store.row("groupId", team.get("id"), "userId", applicant.get("UserId"),
                "reason", "想加入", "status", 0, "postTime", "2026/12/17 03:00:00"));
        // A newer task on top of the list: its row hides the agree button.
        store.insert("userMessages", Store.row("userId", me.get("UserId"), "type", 2, "messageTypeCode", "TA", "title", "任务",
                "content", "{\"taskName\":\"整理数据\",\"projectName\":\"声学项目\",\"realName\":\"李二\"}", "platFormName", "团队",
                "postTime", "2026/12/17 04:00:00", "status", 0));
        login(me);
        tapIn("activity_base_viewpager", "待办事项");
        assertOn("UpComingActivity");
        assertShows("申请加入声学课题组团队");
        assertShows("整理数据");
        host.tap("text:处理"); // the row's agree control, by its label
        host.tap("id:upcoming_dialog_agree");
        assertTrue(host.describe(), host.until(() -> store.where("userMessages", "applyId", apply.get("id")).stream()
                .allMatch(m -> Store.same(m.get("status"), 1)), 8000));
        assertEquals("1", String.valueOf(apply.get("status")));
        assertEquals(1, store.find("teamMembers", m -> Store.same(m.get("teamId"), team.get("id"))
                && Store.same(m.get("userId"), applicant.get("UserId"))).size());
    }
}
