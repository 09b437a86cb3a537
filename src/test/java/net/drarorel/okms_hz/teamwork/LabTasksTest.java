/*
 * Exercises the lab's research task screens against the stub store. One test creates a task
 * through the add form, with one submit refused along the way. The other opens a seeded task,
 * edits each field on its detail screen, and reads the dynamics those edits leave. Stored rows are
 * checked through assertStored and also through the map that insert returns, which the second test
 * polls as the screens write to it. tapInRow reaches a control inside a list row by that row's
 * text.
 */
package net.drarorel.okms_hz.teamwork;

import android.view.View;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import stubserver.Store;

import static org.junit.Assert.assertTrue;

/** A new research task from the lab's "+" menu, stored and listed; its detail screen edits it. */
public class LabTasksTest extends TeamWork {
    @Test
    public void createsATask() {
        groups(true);
        View page = openTeamTab("科研任务");
        tapHeader("id:iv_new");
        host.tap("text:新建科研任务");
        assertOn("TaskLabAddActivity");
        host.tap("id:iv_name_arrow");
        assertOn("AddTaskLabEditActivity");
        host.type("id:edit_text", "样品表征");
        host.tap("id:tv_confirm");
        assertOn("TaskLabAddActivity");
        // The server refuses the first try (the session has ended): the form stays open for another.
        List<Map<String, Object>> tokens = store.all("tokens");
        store.delete("tokens", t -> true);
        host.tap("id:tv_confirm");
        // Waits up to 5000 ms for a toast, the visible sign of the refused submit, before checking
        // that the form is still open.
        assertTrue(host.describe(), host.until(() -> host.toast() != null, 5000));
        assertOn("TaskLabAddActivity");
        tokens.forEach(t -> store.insert("tokens", t));
        host.tap("id:tv_confirm");
        // Only the retry after the tokens return stores the task, and sourceId ties it to lab.
        assertStored("labTasks", t -> "样品表征".equals(t.get("name")) && Store.same(t.get("sourceId"), lab));
        assertOn("BaseIndexActivity");
        assertIn(page, "样品表征");
    }

    /** The detail screen: name, description, executors, a data file added and deleted, the end time; then the task's dynamics. */
    @Test
    public void editsATask() throws Exception {
        groups(true);
        // The returned map is kept because the detail screen's edits later show up in it. members
        // is an ArrayList that later gains other's id.
        Map<String, Object> task = store.insert("labTasks", Store.row("sourceId", lab, "name", "样品表征", "description", "",
                "endTime", "", "status", 0, "archived", false, "deleteStatus", 0, "postTime", "2026/01/02 10:00:00",
                "userId", me.get("UserId"), "leaders", new ArrayList<>(Arrays.asList(me.get("UserId"))), "members", new ArrayList<>()));
        View page = openTeamTab("科研任务");
        tapIn(page, "样品表征");
        assertOn("TaskLabDetailActivity");
        assertShows("张三");

        host.tap("id:iv_name_arrow");
        assertOn("TaskLabEditActivity");
        host.type("id:edit_text", "薄膜表征");
        host.tap("id:tv_confirm");
        assertOn("TaskLabDetailActivity");
        assertText("薄膜表征", "tv_task_name");
        host.tap("id:iv_description_arrow");
        assertOn("TaskLabEditActivity");
        host.type("id:edit_text", "测三组样品");
        host.tap("id:tv_confirm");
        assertOn("TaskLabDetailActivity");
        assertText("测三组样品", "tv_description_content");
        // The screen text can change before the save reaches the store, so the store is polled for
        // up to 5000 ms until it holds both new values.
        assertTrue(host.until(() -> "薄膜表征".equals(task.get("name")) && "测三组样品".equals(task.get("description")), 5000));

        host.tap("id:iv_member_arrow");
        assertOn("TaskLabMemberMannageActivity");
        assertShows("李四");
        // Targets the check box in 李四's row rather than the first one on the screen.
        tapInRow("李四", "id:iv_check");
        host.tap("text:保存");
        assertOn("TaskLabDetailActivity");
        assertTrue(host.until(() -> ((List<?>) task.get("members")).contains(other.get("UserId")), 5000));
        assertShows("李四");

        File pick = new File(Files.createTempDirectory("pick").toFile(), "测试数据.txt");
        Files.write(pick.toPath(), "1,2,3".getBytes("UTF-8"));
        // With this property set, tapping the data arrow stores a knowledge row titled with this
        // file's name, as checked below.
        System.setProperty("okms.pick.file", pick.getPath());
        try {
            host.tap("id:iv_data_arrow");
            assertStored("labTaskKnowledges", k -> "测试数据.txt".equals(k.get("title")) && k.get("resourceType").equals(0));
            assertTrue(store.all("files").toString(), !store.where("files", "name", "测试数据.txt").isEmpty()); // stored with one extension
        } finally {
            // Cleared in finally because a system property is global to the JVM, so a failed check
            // does not leave the pick path set for later tests.
            System.clearProperty("okms.pick.file");
        }
        assertOn("TaskLabDetailActivity");
        assertShows("测试数据.txt");
        tapInRow("测试数据.txt", "id:iv_del");
        host.tap("text:确定");
        // Waits for the deletion in both places: the store and the screen.
        assertTrue(host.until(() -> store.all("labTaskKnowledges").isEmpty() && !host.describe().contains("测试数据.txt"), 5000));

        host.tap("id:iv_time_arrow");
        host.tap("text:设置时间");
        host.tap("id:text_window_date_select_confirm");
        // The end time is never typed; it is read from the stored task after the picker confirms,
        // then reused in the screen and dynamics checks.
        assertTrue(host.describe(), host.until(() -> !"".equals(task.get("endTime")), 5000));
        assertShows(String.valueOf(task.get("endTime")));

        host.tap("id:rl_btn_dynamic");
        assertOn("TaskLabDynamicActivity");
        assertShows("张三将李四添加到任务执行人");
        assertShows("张三上传了资料测试数据.txt");
        assertShows("张三设置了截止时间" + task.get("endTime"));
        assertShows("张三删除参考资料测试数据.txt");
    }

    /** Taps the view with this id in the list row that shows the text. */
    private void tapInRow(String text, String id) {
        // The row is taken to be the text view's direct parent, so the id must sit under the same
        // parent as the text.
        click(findIn((View) host.find("text:" + text).getParent(), id));
    }
}
