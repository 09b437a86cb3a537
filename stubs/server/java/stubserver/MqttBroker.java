package stubserver;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.moquette.interception.AbstractInterceptHandler;
import io.moquette.interception.messages.InterceptPublishMessage;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.mqtt.MqttMessageBuilders;
import io.netty.handler.codec.mqtt.MqttQoS;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;
import java.util.Properties;

import static stubserver.Store.row;

/**
 * Stand-in for the MQTT broker that MQTTManager talks to: moquette on mqtt.example (127.0.0.4:1883).
 * Each user subscribes to the topic named by their user id and publishes messages on "sendMsg"; the
 * relay here stores each one (id0, time) like the chat socket does and republishes it as
 * {mtype: 1, mcontent} to the receivers' topics and as a receipt {mtype: 0, mcontent: {Content}}
 * to the sender's; the routes tell users of the store's events on their topics (tell). It stands in for
 * the push server too (push.example): a device's push stand-in (com.igexin's PushManager) subscribes to
 * "push/CLIENT_ID", where the chat socket stand-in pushes the messages of a user whose socket is down.
 */
public final class MqttBroker {
    public static final String ADDRESS = System.getProperty("okms.stub.mqtt", "127.0.0.4");
    final Server server = new Server();

    MqttBroker() throws Exception {
        Properties p = new Properties();
        p.setProperty("host", ADDRESS);
        p.setProperty("port", "1883");
        p.setProperty("websocket_port", "disabled");
        p.setProperty("allow_anonymous", "true");
        p.setProperty("persistence_enabled", "false");
        server.startServer(new MemoryConfig(p), Collections.singletonList(new Relay()));
    }

    /** Publishes {mtype, mcontent} on a user's topic; mcontent is JSON text, as MQTTManager.handleReceiveMsg reads it. */
    public void toUser(String userId, int mtype, String mcontent) {
        byte[] payload = StubServer.GSON.toJson(row("mtype", mtype, "mcontent", mcontent)).getBytes(StandardCharsets.UTF_8);
        server.internalPublish(MqttMessageBuilders.publish().topicName(userId).qos(MqttQoS.AT_LEAST_ONCE).retained(false)
                .payload(Unpooled.wrappedBuffer(payload)).build(), "stub-server");
    }

    /**
     * Tells a user of an event in the store on their topic, its mcontent as MQTTManager's dispatcher reads it:
     * 2 a new to-do (an UpComingBean, shown in the top banner), 12 a seminar started {Title, CreateTime},
     * 13 added to a discussion group {groupid, groupname, createtime}, 15 a discussion group edited
     * {type, groupid, groupname, membername}, 16 an assigned task {Content, TaskDate, StatusCode}, 17 signed in elsewhere.
     */
    static void tell(Object userId, int mtype, Map<String, Object> mcontent) {
        StubServer s = StubServer.running();
        if (s != null && s.mqtt != null) s.mqtt.toUser(String.valueOf(userId), mtype, StubServer.GSON.toJson(mcontent));
    }

    /** Pushes a payload to a device's push client id (its topic push/CLIENT_ID). */
    public void push(String clientId, String payload) {
        server.internalPublish(MqttMessageBuilders.publish().topicName("push/" + clientId).qos(MqttQoS.AT_LEAST_ONCE).retained(false)
                .payload(Unpooled.wrappedBuffer(payload.getBytes(StandardCharsets.UTF_8))).build(), "stub-server");
    }

    private final class Relay extends AbstractInterceptHandler {
        @Override
        public String getID() {
            return "okms-chat-relay";
        }

        @Override
        public void onSessionLoopError(Throwable error) {
            error.printStackTrace();
        }

        @Override
        public void onPublish(InterceptPublishMessage message) {
            try {
                if (!"sendMsg".equals(message.getTopicName())) return;
                Store store = ChatEvents.store;
                Map<String, Object> msg = ChatEvents.keep(store, ChatEvents.parse(message.getPayload().toString(StandardCharsets.UTF_8)));
                String json = StubServer.GSON.toJson(msg);
                for (String uid : ChatEvents.receivers(store, msg)) toUser(uid, 1, json);
                toUser(ChatSocketServer.text(msg, "fromuid"), 0, StubServer.GSON.toJson(row("Content", json)));
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                super.onPublish(message);
            }
        }
    }
}
