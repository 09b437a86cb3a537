package net.drarorel.okms_hz.mine;

import org.junit.Test;

import java.util.Map;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** My home page: summary and experience, edit the summary, an experience and an achievement, publish, see my fans, pick an uploaded achievement's language and year. */
public class PersonalPageTest extends MineRun {
    @Test
    public void editsSummaryPublishesAndShowsFans() {
        me = newUser("张三");
        me.putAll(Store.row("UnitName", "图书馆", "ResearchArea", "情报学|", "Summary", "旧的简介"));
        Map<String, Object> fan = newUser("钱八");
        store.insert("attentions", Store.row("userId", fan.get("UserId"), "attentionResourceId", myId(), "attentionType", 0));
        store.insert("workExperiences", Store.row("userId", myId(), "orgName", "某大学图书馆", "postName", "馆员", "startTime", "2020/09/01", "endTime", "2023/06/30", "content", "编目"));
        store.insert("achievements", Store.row("userId", myId(), "sourceId", myId(), "sourceType", 1, "operateType", 1, "title", "古籍编目研究",
                "creator", "张三", "creatorCompany", "图书馆", "publishTime", "2022/05/01", "periodicalName", "图书馆学报",
                "periodicalStage", "3", "periodicalPage", "12", "language", 0, "periodicalType", "3,", "fileCode", "f1", "format", "pdf"));
        for (String[] d : new String[][]{{"d41", "古籍数字化方法"}, {"d42", "古籍修复技术"}}) { // results to claim
            store.insert("documents", Store.row("Id", d[0], "Title", d[1], "Author", "张三", "FileType", "pdf", "SourceType", "CJFD", "Time", "2023-03-01"));
        }
        openMine();
        open("我的主页", "PersonalMainPageActivity");
        assertShows("旧的简介");
        assertOnScreen("某大学图书馆");
        assertText("1", "personal_fans_number_tv");

        host.step("swipe 某大学图书馆 up"); // the summary's edit button lies further down
        open("id:personal_bried_goedit_img", "PersonalBriefEditActivity");
        host.type("id:personal_brief_editTv", "新的简介");
        host.tap("id:personal_brief_sureTv");
        assertOn("PersonalMainPageActivity");
        assertTrue(host.until(() -> "新的简介".equals(me.get("Summary")), 5000));
        assertShows("新的简介");

        // An edit screen that opens its own editor for a result still hands its result to the page.
        swipeUntilShown("id:experience_more", "id:personal_page_commitTv down", 10000); // back up to the experience's menu
        host.tap("id:experience_more");
        host.tap("id:experience_dialog_edit_ly");
        host.tap("id:personal_add_experence_unit_tv");
        host.type("id:personal_brief_editTv", "省图书馆");
        host.tap("id:personal_brief_sureTv");
        host.tap("id:personal_add_experence_end_go"); // the picker opens on today: an end of today is 至今
        host.tap("text:确定");
        host.tap("id:personal_add_experience_sureTv");
        assertOn("PersonalMainPageActivity");
        assertShows("省图书馆");
        assertShows(" - 至今");
        host.tap("id:achievement_more");
        host.tap("text:编辑学术成果");
        host.tap("id:achi_titleTv");
        host.type("id:personal_brief_editTv", "古籍编目新论");
        host.tap("id:personal_brief_sureTv");
        host.tap("id:personal_upload_achievement_sureTv");
        assertOn("PersonalMainPageActivity");
        assertShows("古籍编目新论");

        host.tap("id:personal_page_commitTv");
        assertText("取消发布", "personal_page_commitTv");
        assertEquals("1", String.valueOf(me.get("PublishStatus")));

        swipeUntilShown("id:personal_fans_ll", "id:personal_page_commitTv up", 10000); // the fans entry lies below the screen
        open("id:personal_fans_ll", "PersonalFansActivity");
        assertShows("钱八");

        host.back();
        swipeUntilShown("id:personal_academic_achievements_add_img", "id:personal_page_commitTv down", 10000); // back up to the achievements
        host.tap("id:personal_academic_achievements_add_img");
        open("成果认领", "SearchAchievementsActivity");
        host.type("id:et_them_search", "古籍");
        host.tap("id:tv_search_achievements");
        host.tap("id:rb_get_achievement in 古籍数字化方法");
        host.tap("id:rb_get_achievement in 古籍修复技术");
        host.tap("text:添加");
        assertOn("PersonalMainPageActivity");
        assertOnScreen("古籍数字化方法"); // each claimed result is a row of its own on the page
        assertOnScreen("古籍修复技术");
        swipeUntilShown("id:personal_academic_achievements_add_img", "id:personal_page_commitTv down", 10000);
        host.tap("id:personal_academic_achievements_add_img");
        open("本地上传", "AchievementUpLoadActivity");
        host.tap("id:achi_language_type_img");
        host.tap("text:英文");
        assertText("英文", "achi_language_typeTv");

        // The date's year wheel, swiped on the year it shows and again by its id, turns on two years or more.
        int year = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);
        host.tap("id:achi_time_img");
        host.step("swipe " + year + " up");
        host.step("swipe id:year up");
        host.tap("text:确定");
        assertTrue(text("achi_timeTv"), text("achi_timeTv").compareTo((year + 1) + "/12/31") > 0);
    }
}
