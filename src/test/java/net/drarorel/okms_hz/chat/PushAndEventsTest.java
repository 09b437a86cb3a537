package net.drarorel.okms_hz.chat;

import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;
import android.service.notification.StatusBarNotification;

import org.junit.Test;

import java.util.Map;

import net.drarorel.okms_hz.base.HZconfig;
import stubserver.Store;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Real-time events on the chat socket, MQTT and the push channel, from the home screen. */
public class PushAndEventsTest extends ChatRun {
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

        // MQTT reaches the app once its client (named by the device's id) has subscribed.
        String viaMqtt = StubServer.GSON.toJson(message(peer, id(me), false, 0, "MQTT消息"));
        assertTrue(host.describe(), host.until(() -> {
            server.mqtt.toUser(id(me), 1, viaMqtt);
            host.settle(500);
            return host.describe().contains("MQTT消息");
        }, 30000));
        // The connection stays up past the broker's cut (1.5 times the client's 20 s keep-alive) by the client's alarm-timed pings.
        host.step("wait 35");
        server.mqtt.toUser(id(me), 1, StubServer.GSON.toJson(message(peer, id(me), false, 0, "稍后的消息")));
        assertTrue(host.describe(), host.until(() -> host.describe().contains("稍后的消息"), 10000));

        // The user leaves the app; the peer's message is pushed, and its notification opens the chat.
        host.back();
        assertTrue(host.until(() -> store.where("online", "userId", id(me)).isEmpty(), 8000));
        server.chat.send(message(peer, id(me), false, 0, "推送消息"));
        assertTrue(host.until(() -> host.describe().contains("notifications: [李四] [推送消息]"), 10000));
        host.step("notification 推送消息");
        assertOn("ChatActivity");
        assertShows("推送消息");

        awaitOnline();
        server.chat.toRoom(id(me), "hadKicked", "");
        assertOn("LoginActivity");
        assertEquals("0", HZconfig.getPre("isLogin", "1"));
    }

    @Test
    public void eachNotificationOpensItsOwnChat() {
        friends("张三", "李四");
        Map<String, Object> other = newUser("王五");
        store.insert("contacts", Store.row("uId", id(me), "contactId", id(other)));
        login(me);
        awaitOnline();
        host.back();
        assertTrue(host.until(() -> store.where("online", "userId", id(me)).isEmpty(), 8000));
        server.chat.send(message(peer, id(me), false, 0, "李四的推送"));
        assertTrue(host.until(() -> host.describe().contains("[李四的推送]"), 10000));
        server.chat.send(message(other, id(me), false, 0, "王五的推送"));
        assertTrue(host.until(() -> host.describe().contains("[王五的推送]"), 10000));
        assertNotNull(sound("王五的推送"));
        host.step("notification 李四的推送");
        assertOn("ChatActivity");
        assertEquals(id(peer), host.top().getIntent().getStringExtra("friendId"));

        // The sound switched off in the notice settings reaches the next notification.
        host.back();
        host.tap("id:tab_mine");
        host.tap("text:通知");
        host.tap("id:swb_voice_notice");
        host.back();
        host.back();
        assertTrue(host.until(() -> store.where("online", "userId", id(me)).isEmpty(), 8000));
        server.chat.send(message(peer, id(me), false, 0, "无声的推送"));
        assertTrue(host.until(() -> host.describe().contains("[无声的推送]"), 10000));
        assertNull(sound("无声的推送"));
    }

    /** The sound of the channel that the notification showing this text went out on. */
    private Uri sound(String text) {
        NotificationManager manager = (NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (StatusBarNotification n : manager.getActiveNotifications()) {
            if (String.valueOf(n.getNotification().extras.getCharSequence("android.text")).equals(text)) {
                return manager.getNotificationChannel(n.getNotification().getChannelId()).getSound();
            }
        }
        throw new AssertionError("no notification shows: " + text);
    }
}
