package net.drarorel.okms_hz.login;

import android.content.Intent;
import android.webkit.WebView;

import com.google.gson.Gson;

import org.junit.Test;

import java.lang.reflect.Method;
import java.util.Map;

import net.drarorel.okms_hz.AppRun;
import net.drarorel.okms_hz.team.team.project.bean.StageTaskBean;
import net.drarorel.okms_hz.team.team.task.TaskDetailActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.Store.row;

/** Job A12: a task's description edited in the rich-text editor is saved on the server and shown on the task. */
public class A12RichTextEditorTest extends AppRun {
    @Test
    public void editsATaskDescription() throws Exception {
        Map<String, Object> me = newUser("杨九");
        Map<String, Object> team = store.insert("teams", row("name", "编辑战队", "code", "99", "createUserId", me.get("UserId"),
                "groupType", 0, "isPublish", 0, "isDelete", 0, "postTime", "2026-01-01 00:00:00"));
        store.insert("teamMembers", row("teamId", team.get("id"), "userId", me.get("UserId"), "role", 1));
        Map<String, Object> project = store.insert("projects", row("name", "编辑项目", "sourceId", team.get("id"), "userId", me.get("UserId")));
        store.insert("projectMembers", row("projectId", project.get("id"), "userId", me.get("UserId"), "canLeader", true));
        Map<String, Object> stage = store.insert("stages", row("name", "待处理", "projectId", project.get("id"), "sort", 1));
        Map<String, Object> task = store.insert("tasks", row("name", "写说明", "sort", 1, "stageId", stage.get("id"), "stageName", "待处理",
                "projectId", project.get("id"), "projectName", "编辑项目", "teamId", team.get("id"), "endTime", "", "status", 0,
                "description", "旧的描述", "userId", me.get("UserId"), "deleteStatus", false));
        login(me);

        // The task as the project board hands it to the task page.
        StageTaskBean.StagesEntity.TasksVOSEntity bean = new Gson().fromJson(new Gson().toJson(task), StageTaskBean.StagesEntity.TasksVOSEntity.class);
        host.start(new Intent(host.app, TaskDetailActivity.class).putExtra("currentStageName", "待处理").putExtra("canManage", 1)
                .putExtra("taskBean", bean).putExtra("currentIndex", 0));
        assertShows("旧的描述");
        host.tap("id:iv_description_arrow");
        assertOn("WebEditActivity");
        WebView web = (WebView) host.find("id:webView_edit");
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().contains("weblocal/index.html"));

        // The editor page's script answers the finish button through the bridge.
        host.tap("id:img_btn_web_edit_finish");
        Object bridge = shadowOf(web).getJavascriptInterface("androidJSWebEditBridge");
        Method m = bridge.getClass().getDeclaredMethod("jsNewContent", String.class);
        m.setAccessible(true);
        m.invoke(bridge, "\"<p>新的描述</p>\"");
        host.settle(300);
        assertOn("TaskDetailActivity");
        assertShows("新的描述");
        assertEquals("<p>新的描述</p>", store.first("tasks", "id", task.get("id")).get("description"));
    }
}
