/*
 * Tests the lab's student training plans: creating and renaming a plan with a member, adding
 * materials, results and teacher advice inside a plan, and the stages of the thesis tab. The
 * thesis phases are seeded by phases(), which every test calls after groups(true). It returns
 * early once paperPhases has rows, because the store outlives a single test. File picks read the
 * okms.pick.file system property, which is set before the screens open and cleared in finally.
 * edit, tab and tapAdd wrap repeated tap sequences, and tab and tapAdd pause to let the screen
 * settle.
 */
package net.drarorel.okms_hz.teamwork;

import android.view.View;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import stubserver.Store;


/** A study plan from the lab's "+" menu, edited, and its tabs: materials, results, teacher advice, thesis. */
public class StudentTrainingTest extends TeamWork {
    @Test
    public void createsAndEditsAPlan() {
        groups(true);
        phases();
        View page = openTeamTab("学生培养");
        tapHeader("id:iv_new");
        host.tap("text:新建学习空间");
        assertOn("StudentTrainingCreateActivity");
        host.tap("id:iv_name_arrow");
        assertOn("ProJectInfoEditActivity");
        host.type("id:edit_text", "硕士培养计划");
        host.tap("id:tv_confirm");
        assertOn("StudentTrainingCreateActivity");
        // Tapping tv_exit_doc saves the plan. The stored row must name lab as teamId and me as
        // leaderId.
        host.tap("id:tv_exit_doc");
        assertStored("learningTasks", t -> "硕士培养计划".equals(t.get("name")) && Store.same(t.get("teamId"), lab)
                && Store.same(t.get("leaderId"), me.get("UserId")));
        assertOn("BaseIndexActivity");
        assertIn(page, "硕士培养计划");

        // Edit: the row's "more" menu, a new name and a member shared in.
        tapIn(page, "id:iv_more");
        host.tap("text:编辑学习空间");
        assertOn("StudentTrainingCreateActivity");
        host.tap("id:iv_name_arrow");
        host.type("id:edit_text", "博士培养计划");
        host.tap("id:tv_confirm");
        assertOn("StudentTrainingCreateActivity");
        host.tap("id:iv_member_arrow");
        assertOn("TaskMemberMannageActivity");
        assertShows("李四");
        // The "in" form of the locator picks the check box in 李四's row.
        host.tap("id:iv_check in 李四");
        host.tap("text:完成");
        assertOn("StudentTrainingCreateActivity");
        host.tap("id:tv_exit_doc");
        // memberIdList must equal a one-element list holding other's id, so a duplicate entry, or
        // me added as well, would fail the check.
        assertStored("learningTasks", t -> "博士培养计划".equals(t.get("name"))
                && Arrays.asList(other.get("UserId")).equals(t.get("memberIdList")));
        assertOn("BaseIndexActivity");
        assertIn(page, "博士培养计划");
    }

    @Test
    public void worksInAPlan() throws Exception {
        groups(true);
        phases();
        // The plan is seeded directly with no members. Its id, kept as a String, ties every row
        // stored later to this plan through taskId.
        String plan = (String) store.insert("learningTasks", Store.row("teamId", lab, "name", "硕士培养计划", "leaderId", me.get("UserId"),
                "memberIdList", Arrays.asList(), "createdTime", "2026/01/02 10:00:00", "updatedTime", "2026/01/02 10:00:00",
                "visitTime", "2026/01/02 10:00:00")).get("id");
        // A thesis result filed under the first main phase's step (no screen here files one under a phase).
        Object step = store.find("paperPhases", p -> "开题报告".equals(p.get("name"))).get(0).get("id");
        // Filed under that step, this result is checked later to show in the first stage's list
        // next to the step's name.
        store.insert("learningTaskAchievements", Store.row("taskId", plan, "phaseId", step, "name", "开题报告终稿", "projectType", 5,
                "userId", me.get("UserId"), "createTime", "2026/01/03 10:00:00", "updateTime", "2026/01/03 10:00:00"));
        // A searchable document. It is found below by its title and stored as a material, with Id
        // as fileCode and SourceType as dbCode.
        store.insert("documents", Store.row("Id", "d9", "Title", "深度学习综述", "Author", "王五", "FileType", "pdf",
                "SourceType", "CJFD", "Tablename", "t", "IsRevocation", 0));
        File pick = new File(Files.createTempDirectory("pick").toFile(), "文献综述=7.docx"); // a downloaded file: title=mid.type
        Files.write(pick.toPath(), "综述".getBytes("UTF-8"));
        // Set before any screen opens, so every pick in this test, on the materials tab and on the
        // results tab, gets this same file.
        System.setProperty("okms.pick.file", pick.getPath());
        try {
            View page = openTeamTab("学生培养");
            tapIn(page, "硕士培养计划");
            assertOn("StudentTrainingItemDetailActivity");

            // Materials: a web link, a local file, a CNKI document.
            tapAdd();
            host.tap("text:互联网链接添加");
            assertOn("StudentStudyEditAddActivity");
            edit("id:study_edit_add_arrow1", "课题调研");
            edit("id:study_edit_add_arrow2", "example.com/survey");
            host.tap("id:study_edit_add_sure_tv");
            assertStored("learningTaskKnowledge", k -> Store.same(k.get("taskId"), plan) && "课题调研".equals(k.get("title"))
                    && "https://example.com/survey".equals(k.get("sourceUrl")));
            assertOn("StudentTrainingItemDetailActivity");
            assertIn(host.find("id:student_train_data_fm_List"), "课题调研");
            tapAdd();
            host.tap("text:本地上传");
            assertOn("StudentTrainUpLoadActivity");
            host.tap("id:train_upload_img");
            // From the file name 文献综述=7.docx the screen shows 文献综述.docx, dropping the part after
            // the equals sign. The title is then stored as 文献综述.
            assertShows("文献综述.docx");
            host.tap("id:student_study_upload_sure");
            assertStored("learningTaskKnowledge", k -> Store.same(k.get("taskId"), plan) && "文献综述".equals(k.get("title"))
                    && k.get("fileCode") != null && !"".equals(k.get("fileCode")));
            assertOn("StudentTrainingItemDetailActivity");
            assertIn(host.find("id:student_train_data_fm_List"), "文献综述");
            tapAdd();
            host.tap("text:CNKI知识添加");
            assertOn("SearchAchievementsActivity");
            host.type("id:et_them_search", "深度学习");
            host.tap("id:tv_search_achievements");
            assertShows("深度学习综述");
            host.tap("id:rb_get_achievement in 深度学习综述");
            host.tap("text:添加");
            assertStored("learningTaskKnowledge", k -> Store.same(k.get("taskId"), plan) && "深度学习综述".equals(k.get("title"))
                    && "d9".equals(k.get("fileCode")) && "CJFD".equals(k.get("dbCode")));
            assertOn("StudentTrainingItemDetailActivity");
            assertIn(host.find("id:student_train_data_fm_List"), "深度学习综述");

            // Results: a file picked on the results tab.
            tab("学习成果");
            tapAdd();
            // On the results tab the + picks the same file straight away, with no form, and stores
            // a result named 文献综述.
            assertStored("learningTaskAchievements", a -> Store.same(a.get("taskId"), plan) && "文献综述".equals(a.get("name")));
            assertIn(host.find("id:student_study_result_recycler"), "文献综述");

            // Teacher advice: added, then edited.
            tab("导师意见");
            tapAdd();
            assertOn("StudentStudyEditAddActivity");
            edit("id:study_edit_add_arrow1", "开题意见");
            edit("id:study_edit_add_arrow2", "补充研究方法");
            host.tap("id:study_edit_add_sure_tv");
            assertStored("mentorOpinions", o -> Store.same(o.get("taskId"), plan) && "开题意见".equals(o.get("title"))
                    && "补充研究方法".equals(o.get("opinion")) && Store.same(o.get("userId"), me.get("UserId")));
            assertOn("StudentTrainingItemDetailActivity");
            assertIn(host.find("id:student_teacher_advice_recycler"), "开题意见");
            // Tapping the advice's title opens its edit screen, where only the opinion is changed
            // and checked.
            host.tap("text:开题意见");
            assertOn("StudentTeacherAdviceEditActivity");
            host.type("id:student_teacher_advice_edit_content", "补充研究方法与实验设计");
            host.tap("id:student_teacher_advice_edit_sureTv");
            // Matching on the new opinion text alone is enough, since no other row is given that
            // text.
            assertStored("mentorOpinions", o -> "补充研究方法与实验设计".equals(o.get("opinion")));
            assertOn("StudentTrainingItemDetailActivity");

            // Thesis: the phases' steps with the results filed under them.
            tab("论文成果归档");
            // The first stage lists the 开题 step and the result filed under it, and the fourth
            // stage lists the 答辩 step.
            assertIn(host.find("id:paper_stage_one_recycler"), "开题报告");
            assertIn(host.find("id:paper_stage_one_recycler"), "开题报告终稿");
            assertIn(host.find("id:paper_stage_four_recycler"), "答辩报告");
            assertSame(3, store.where("learningTaskKnowledge", "taskId", plan).size()); // the results pick added no material
        } finally {
            System.clearProperty("okms.pick.file");
        }
    }

    @Test
    public void showsAThesisOfThreePhases() {
        groups(true);
        phases();
        store.insert("learningTasks", Store.row("teamId", lab, "name", "硕士培养计划", "leaderId", me.get("UserId"),
                "memberIdList", Arrays.asList(), "createdTime", "2026/01/02 10:00:00", "updatedTime", "2026/01/02 10:00:00",
                "visitTime", "2026/01/02 10:00:00"));
        // A server with three main phases: 答辩 and its step taken away for this test.
        List<Map<String, Object>> gone = store.find("paperPhases", p -> String.valueOf(p.get("name")).startsWith("答辩"));
        // Rows are removed by matching against the found list and put back in finally. Otherwise
        // phases() would skip reseeding, since rows remain, and later tests that share the store
        // would lack 答辩.
        store.delete("paperPhases", gone::contains);
        try {
            View page = openTeamTab("学生培养");
            tapIn(page, "硕士培养计划");
            assertOn("StudentTrainingItemDetailActivity");
            tab("论文成果归档");
            assertIn(host.find("id:paper_stage_one_recycler"), "开题报告");
            // With 答辩 gone, 论文撰写 is the third main phase and shows in the third stage's list.
            assertIn(host.find("id:paper_stage_three_recycler"), "论文撰写报告");
        } finally {
            gone.forEach(p -> store.insert("paperPhases", p));
        }
    }

    /** The thesis phases no screen writes: four main phases and a sub-phase (once: the class's tests share the server). */
    private void phases() {
        // Returns as soon as any phase exists, so repeated calls across the class's tests add
        // nothing more.
        if (!store.all("paperPhases").isEmpty()) return;
        String[] names = {"开题", "中期", "论文撰写", "答辩"};
        for (int i = 0; i < names.length; i++) {
            // Main phases get an empty parentId and sort values 1 to 4. For example, 开题 at index 0
            // gets sort 0 + 1 = 1.
            Object id = store.insert("paperPhases", Store.row("name", names[i], "parentId", "", "sort", i + 1)).get("id");
            // Each main phase gets one step named by appending 报告 to the main phase's name, whose
            // parentId is the id just returned for that main phase.
            store.insert("paperPhases", Store.row("name", names[i] + "报告", "parentId", id, "sort", 1));
        }
    }

    /** Opens a field's editor from its arrow, types the text and confirms. */
    private void edit(String arrow, String text) {
        host.tap(arrow);
        // Both screens are asserted, so a wrong arrow or a failed confirm fails inside this helper
        // rather than later.
        assertOn("StudentStudyEditCommonActivity");
        host.type("id:edit_text", text);
        host.tap("id:tv_confirm");
        assertOn("StudentStudyEditAddActivity");
    }

    /** The plan page's tab with this title. */
    private void tab(String title) {
        tapIn(host.find("id:student_trackIndicatorView"), title);
        // The 500 ms settle lets the tab's content load before callers look inside it.
        host.settle(500);
    }

    /** The title bar's "+" of the plan page. */
    private void tapAdd() {
        // The + is found by its icon rather than an id, and the 200 ms settle lets the chooser or
        // pick that follows start.
        host.tap("icon:icon_student_study_title_add");
        host.settle(200);
    }
}
