package net.drarorel.okms_hz.chat;

import com.igexin.sdk.message.GTTransmitMessage;

import org.junit.Test;

import java.util.Map;

import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.chat.MQTT.RabbitLevelReceiveService;
import stubserver.Store;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;

/** Job M16: real-time events on the chat socket and the push channel, from the home screen. */
public class M16PushAndEventsTest extends ChatRun {
    @Test
    public void messagesArriveAndAKickLogsOut() {
        friends("张三", "李四");
        message(peer, id(me), false, 0, "早");
        login(me);
        assertShows("早");
        awaitOnline();

        Map<String, Object> live = message(peer, id(me), false, 0, "实时消息");
        server.chat.toRoom(id(me), "receiveMsg", StubServer.GSON.toJson(live));
        assertShows("实时消息");

        Map<String, Object> pushed = message(peer, id(me), false, 0, "推送消息");
        String payload = StubServer.GSON.toJson(Store.row("msgtype", 0, "mcontent", StubServer.GSON.toJson(pushed)));
        new RabbitLevelReceiveService().onReceiveMessageData(host.app,
                new GTTransmitMessage("app", host.app.getPackageName(), "cid", "task", "m1", payload.getBytes()));
        assertShows("推送消息");

        server.chat.toRoom(id(me), "hadKicked", "");
        assertOn("LoginActivity");
        assertEquals("0", HZconfig.getPre("isLogin", "1"));
    }
}
