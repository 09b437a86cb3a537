package net.drarorel.okms_hz.team;

import org.junit.Test;

import java.util.List;
import java.util.Map;

import net.drarorel.okms_hz.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Open a task from the board, comment on it, and set its end time. */
public class TaskDetailTest extends TeamRun {
    @Test
    public void commentsOnATask() {
        Map<String, Object> leader = newUser("张三");
        Map<String, Object> team = newTeam("光学团队", leader, 0);
        newProject(team, leader, "激光项目", "设计:画图");
        openProject(leader, "激光项目");
        host.tap("text:画图");
        assertOn("TaskDetailActivity");
        assertShows("画图");
        host.tap("id:rl_btn_comment");
        assertOn("TaskAddCommentActivity");
        host.type("id:edit_text", "先画草图");
        host.tap("id:tv_confirm");
        assertOn("TaskDetailActivity");
        assertShows("先画草图");
        List<Map<String, Object>> comments = store.where("taskComments", "content", "先画草图");
        assertEquals(1, comments.size());
        assertSame(leader.get("UserId"), comments.get(0).get("userId"));

        // The task had no description: the editor page starts empty, and after 完成 its script hands the app the text and a picture.
        host.tap("id:iv_description_arrow");
        assertOn("WebEditActivity");
        // The finish button lies at the end of the scrolling button row: the user swipes the row until it shows.
        swipeUntilShown("id:img_btn_web_edit_finish", "id:img_btn_web_edit_8 left", 10000);
        host.tap("id:img_btn_web_edit_finish");
        host.step("script androidJSWebEditBridge.jsNewContent(\"\\\"<p>按草图画</p><img src='https://server.example/cpms/file/a.png'>\\\"\")");
        assertOn("TaskDetailActivity");
        assertShows("按草图画");
        assertTrue(host.until(() -> ((android.support.v7.widget.RecyclerView) host.find("id:recyclerview_description")).getChildCount() == 1, 5000));
        // Back on the board, the task opened again shows the new description.
        host.back();
        assertOn("ProductProjectActivity");
        host.tap("text:画图");
        assertOn("TaskDetailActivity");
        assertShows("按草图画");

        // 设置时间 opens the end-time panel at the foot of the screen, the task detail showing through above it.
        host.tap("id:ll_time");
        host.tap("text:设置时间");
        android.view.View panel = host.find("id:linear_window_date_select_menu");
        android.graphics.Rect at = new android.graphics.Rect();
        assertTrue(host.describe(), panel.getGlobalVisibleRect(at) && at.top > panel.getRootView().getHeight() / 2
                && panel.findViewById(R.id.text_window_date_select_confirm) != null && ((android.view.View) panel.getParent()).getBackground() == null);
        host.tap("text:确认");
        Map<String, Object> task = store.first("tasks", "name", "画图");
        assertTrue(host.until(() -> !"".equals(task.get("endTime")), 5000));
        assertShows(String.valueOf(task.get("endTime")));
    }
}
