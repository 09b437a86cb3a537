package net.drarorel.okms_hz.login;

import android.view.View;
import android.webkit.WebView;


import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Map;

import net.drarorel.okms_hz.AppRun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.Store.row;

/** A task's description edited in the rich-text editor is saved on the server and shown on the task. */
public class RichTextEditorTest extends AppRun {
    /** The view of the given id in the list row that shows the text (the row's tap target). */
    private View listRow(String id, String text) {
        ArrayList<View> found = new ArrayList<>();
        host.rootView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            View target = ((View) v.getParent()).findViewById(host.app.getResources().getIdentifier(id, "id", host.app.getPackageName()));
            if (target != null) return target;
        }
        return null;
    }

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

        host.tap("id:tab_coordination");
        assertTrue(host.until(() -> listRow("ll_content", "编辑项目") != null, 8000));
        listRow("ll_content", "编辑项目").performClick();
        assertOn("ProductProjectActivity");
        assertShows("[待处理] [写说明]");
        host.tap("text:写说明");
        assertOn("TaskDetailActivity");
        assertShows("旧的描述");
        host.tap("id:iv_description_arrow");
        assertOn("WebEditActivity");
        WebView web = host.top().findViewById(net.drarorel.okms_hz.R.id.webView_edit);
        // The page takes most of the screen, the editor's buttons one row below it.
        assertTrue(host.until(() -> web.getMeasuredHeight() > host.top().getWindow().getDecorView().getHeight() / 2, 5000));
        assertEquals(host.top().findViewById(net.drarorel.okms_hz.R.id.img_btn_web_edit_1).getTop(),
                host.top().findViewById(net.drarorel.okms_hz.R.id.img_btn_web_edit_finish).getTop());
        // The editor page (assets/weblocal) is handed the task's description by its script call a second after it loads.
        assertTrue(host.until(() -> String.valueOf(shadowOf(web).getLastLoadedUrl()).equals("javascript:getContent(\"旧的描述\")"), 5000));
        // The page is in: its loading dialog has gone.
        assertTrue(host.describe(), host.until(() -> !host.describe().contains("dialog: [加载中…]"), 5000));

        // A picture from the album goes up to the file server, and its address into the page.
        shadowOf(host.app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        System.setProperty("okms.pick.file", QrCodes.png("picture").getPath());
        host.tap("id:img_btn_web_edit_10");
        assertTrue(host.until(() -> store.all("cpmsFiles").size() == 1, 8000));

        // The editor page's script answers the finish button through the bridge.
        // The finish button lies at the end of the scrolling button row: the user swipes the row until it shows.
        swipeUntilShown("id:img_btn_web_edit_finish", "id:img_btn_web_edit_8 left", 10000);
        host.tap("id:img_btn_web_edit_finish");
        host.step("script androidJSWebEditBridge.jsNewContent(\"\\\"<p>新的描述</p>\\\"\")");
        assertOn("TaskDetailActivity");
        assertShows("新的描述");
        assertEquals("<p>新的描述</p>", store.first("tasks", "id", task.get("id")).get("description"));

        // Text with a backslash and quotes comes back as typed; the page sends it as JSON.stringify writes it.
        String typed = "路径 C:\\temp 说\"好\"";
        host.tap("id:iv_description_arrow");
        assertTrue(host.describe(), host.until(() -> !host.describe().contains("dialog: [加载中…]"), 5000));
        swipeUntilShown("id:img_btn_web_edit_finish", "id:img_btn_web_edit_8 left", 10000);
        host.tap("id:img_btn_web_edit_finish");
        host.step("script androidJSWebEditBridge.jsNewContent(" + JSONObject.quote(JSONObject.quote(typed)) + ")");
        assertEquals(typed, store.first("tasks", "id", task.get("id")).get("description"));
    }
}
