package net.drarorel.okms_hz.chat;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.Map;

import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.login.model.LoginManager;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The server's own events over MQTT (a JVM of its own, as a new run of the app: MQTT clients of an earlier run would stay). */
public class ServerEventsTest extends ChatRun {
    @Test
    public void storeEventsArriveOverMqttAndASecondLoginSignsOut() throws Exception {
        friends("张三", "李四");
        Map<String, Object> third = newUser("王五");
        Map<String, Object> team = store.insert("teams", Store.row("name", "光学团队", "createUserId", id(me)));
        login(me);
        awaitOnline();
        assertTrue(host.until(() -> ShadowLog.getLogsForTag("mqtt-").stream().anyMatch(l -> "subscribe onSuccess".equals(l.msg)), 30000));

        // 李四 makes a discussion group with the user in it: the home list shows it at once.
        post("/hzimapi/group/add", "{\"creator\":\"" + id(peer) + "\",\"members\":\"" + id(me) + ";" + id(third) + "\",\"name\":\"读书会\"}");
        assertShows("新的多人聊天");

        // 李四 applies to join the user's team: away from the home tab, the new to-do shows in the top banner.
        host.tap("id:tab_mine");
        post("/jpmc/api/groupApply/addGroupApply", "{\"groupId\":\"" + team.get("id") + "\",\"userId\":\"" + id(peer) + "\"}");
        assertOn("WarnTopDialogActivity");
        assertShows("李四申请加入团队");

        // Another device signs in with the same account (the request the app sends): this one is signed out.
        new LoginManager().loginManager().observeForever(b -> { });
        assertShows("toast: 设备已经被踢");
        assertOn("LoginActivity");
        assertEquals("0", HZconfig.getPre("isLogin", "1"));
    }

    /** What another user's device sends to the server. */
    private static void post(String path, String json) throws Exception {
        okhttp3.Response r = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url("https://server.example" + path)
                .post(okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json"), json)).build()).execute();
        assertTrue(r.body().string(), r.isSuccessful());
    }
}
