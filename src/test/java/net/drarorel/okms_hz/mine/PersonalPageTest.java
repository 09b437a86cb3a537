package net.drarorel.okms_hz.mine;

import org.junit.Test;

import java.util.Map;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job E4: my home page: summary and experience, edit the summary, publish, see my fans, pick an uploaded achievement's language and year. */
public class PersonalPageTest extends MineRun {
    @Test
    public void editsSummaryPublishesAndShowsFans() {
        me = newUser("张三");
        me.putAll(Store.row("UnitName", "图书馆", "ResearchArea", "情报学|", "Summary", "旧的简介"));
        Map<String, Object> fan = newUser("钱八");
        store.insert("attentions", Store.row("userId", fan.get("UserId"), "attentionResourceId", myId(), "attentionType", 0));
        store.insert("workExperiences", Store.row("userId", myId(), "orgName", "某大学图书馆", "postName", "馆员", "startTime", "2020-09-01 00:00:00"));
        openMine();
        open("我的主页", "PersonalMainPageActivity");
        assertShows("旧的简介");
        assertOnScreen("某大学图书馆");
        assertTrue(host.until(() -> "1".equals(text("personal_fans_number_tv")), 5000));

        host.step("swipe 旧的简介 up"); // the summary's edit button lies further down
        open("id:personal_bried_goedit_img", "PersonalBriefEditActivity");
        host.type("id:personal_brief_editTv", "新的简介");
        host.tap("id:personal_brief_sureTv");
        assertOn("PersonalMainPageActivity");
        assertTrue(host.until(() -> "新的简介".equals(me.get("Summary")), 5000));
        assertShows("新的简介");

        host.tap("id:personal_page_commitTv");
        assertTrue(host.until(() -> "取消发布".equals(text("personal_page_commitTv")), 5000));
        assertEquals("1", String.valueOf(me.get("PublishStatus")));

        host.step("swipe id:personal_page_commitTv up"); // the fans entry lies below the screen
        open("id:personal_fans_ll", "PersonalFansActivity");
        assertShows("钱八");

        host.back();
        host.step("swipe 粉丝 down"); // back up to the achievements
        host.tap("id:personal_academic_achievements_add_img");
        open("本地上传", "AchievementUpLoadActivity");
        host.tap("id:achi_language_type_img");
        host.tap("text:英文");
        assertEquals("英文", text("achi_language_typeTv"));

        // The date's year wheel, swiped on the year it shows, turns on to a later year.
        String year = String.valueOf(java.util.Calendar.getInstance().get(java.util.Calendar.YEAR));
        host.tap("id:achi_time_img");
        host.step("swipe " + year + " up");
        host.tap("text:确定");
        assertTrue(text("achi_timeTv"), text("achi_timeTv").compareTo(year + "/12/31") > 0);
    }
}
