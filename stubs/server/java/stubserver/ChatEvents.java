package stubserver;

import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The chat socket stand-in's events, as SocketChatMannager emits and listens to them. Payloads are
 * JSON strings. A user's sockets sit in a room named by the user id; a message goes to the
 * receiver's room, or to each member's room of a group, and back to the sender (the app takes its
 * own echo as the confirmation of sending).
 */
final class ChatEvents {
    private ChatEvents() {
    }

    /** The store, for the MQTT relay (MqttBroker), which starts after the chat socket. */
    static volatile Store store;

    /** A JSON payload as a map; whole numbers stay whole (Gson reads them as 1.0), as the app's int fields expect. */
    static Map<String, Object> parse(Object data) {
        Map<String, Object> m = data instanceof Map ? new LinkedHashMap<>((Map<String, Object>) data)
                : new LinkedHashMap<>(StubServer.GSON.<Map<String, Object>>fromJson(String.valueOf(data), new TypeToken<Map<String, Object>>() {}.getType()));
        m.replaceAll((k, v) -> v instanceof Double && (Double) v == Math.rint((Double) v) ? (Object) ((Double) v).longValue() : v);
        return m;
    }

    /**
     * Stores a sent message: a new one gets the next id0 and the server time; one the store already
     * has (a resend with the same id1, or a recall keeping id0 and id1) replaces it and keeps its
     * id0 and time, so history shows it as it is now.
     */
    static Map<String, Object> keep(Store store, Map<String, Object> msg) {
        String id0 = ChatSocketServer.text(msg, "id0");
        boolean assigned = id0 != null && !id0.isEmpty() && !"1000".equals(id0);
        Map<String, Object> old = assigned ? store.first("messages", "id0", id0) : null;
        if (old == null) old = store.first("messages", "id1", msg.get("id1"));
        if (old != null) {
            msg.put("id0", old.get("id0"));
            msg.put("msgtime", old.get("msgtime"));
            Map<String, Object> replaced = old;
            store.delete("messages", r -> r == replaced);
        } else {
            if (!assigned) msg.put("id0", store.newId());
            msg.put("msgtime", new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date()));
        }
        store.insert("messages", msg);
        return msg;
    }

    /** Who gets a message besides its sender: the receiver, or every other member of the group. */
    static List<String> receivers(Store store, Map<String, Object> msg) {
        String from = ChatSocketServer.text(msg, "fromuid");
        String to = ChatSocketServer.text(msg, "touid");
        List<String> out = new ArrayList<>();
        if ("1".equals(String.valueOf(msg.get("isgroup")))) {
            for (Map<String, Object> m : store.where("groupMembers", "groupId", to)) {
                String uid = ChatSocketServer.text(m, "userId");
                if (!uid.equals(from) && !out.contains(uid)) out.add(uid);
            }
        } else if (to != null && !to.equals(from)) {
            out.add(to);
        }
        return out;
    }

    /**
     * A message its sender sent: kept, told to the receivers and back to the sender; a receiver whose
     * chat socket is down gets it pushed to their device's push client id as {msgtype: 0, mcontent}.
     */
    static void send(ChatSocketServer chat, Map<String, Object> sent) {
        Store store = chat.web.store;
        Map<String, Object> msg = keep(store, sent);
        String json = StubServer.GSON.toJson(msg);
        for (String uid : receivers(store, msg)) {
            chat.toRoom(uid, "receiveMsg", json);
            Map<String, Object> push = store.first("pushClients", "userId", uid);
            if (push != null && store.where("online", "userId", uid).isEmpty()) {
                chat.web.mqtt.push(ChatSocketServer.text(push, "clientId"), StubServer.GSON.toJson(Store.row("msgtype", 0, "mcontent", json)));
            }
        }
        chat.toRoom(ChatSocketServer.text(msg, "fromuid"), "receiveMsg", json);
    }

    static void register(ChatSocketServer chat, SocketIOServer s) {
        Store store = chat.web.store;
        ChatEvents.store = store;
        s.addEventListener("userOnline", Object.class, (client, data, ack) -> {
            Map<String, Object> user = parse(data);
            String userId = ChatSocketServer.text(user, "userId");
            for (Map<String, Object> old : store.where("online", "userId", userId)) {
                if (!ChatSocketServer.text(old, "session").equals(client.getSessionId().toString())) {
                    SocketIOClient other = s.getClient(java.util.UUID.fromString(ChatSocketServer.text(old, "session")));
                    if (other != null && !(String.valueOf(old.get("device")).equals(String.valueOf(user.get("device")))
                            && String.valueOf(old.get("deviceToken")).equals(String.valueOf(user.get("deviceToken"))))) {
                        other.sendEvent("hadKicked", "");
                    }
                }
            }
            store.delete("online", r -> Store.same(r.get("userId"), userId));
            user.put("session", client.getSessionId().toString());
            store.insert("online", user);
            // The device's push client id (Getui's), where the user's messages go while their socket is down.
            String clientId = ChatSocketServer.text(user, "deviceToken");
            if (clientId != null && !clientId.isEmpty()) {
                store.delete("pushClients", r -> Store.same(r.get("userId"), userId));
                store.insert("pushClients", Store.row("userId", userId, "clientId", clientId));
            }
            ChatSocketServer.join(client, userId);
            client.sendEvent("onlineSuccess", StubServer.GSON.toJson(user));
        });
        s.addEventListener("sendMsg", Object.class, (client, data, ack) -> send(chat, parse(data)));
        s.addEventListener("addRoom", Object.class, (client, data, ack) -> {
            client.joinRoom("chat:" + data);
            client.sendEvent("addedRoom", String.valueOf(data));
        });
        s.addEventListener("leaveRoom", Object.class, (client, data, ack) -> {
            client.leaveRoom("chat:" + data);
            client.sendEvent("leavedRoom", String.valueOf(data));
        });
        for (String off : new String[]{"userOutline", "userLoginOut"}) {
            s.addEventListener(off, Object.class, (client, data, ack) -> {
                if ("userLoginOut".equals(off)) { // a user who logs out gets no more pushes there (one who leaves the app does)
                    for (Map<String, Object> o : store.where("online", "session", client.getSessionId())) {
                        store.delete("pushClients", r -> Store.same(r.get("userId"), o.get("userId")));
                    }
                }
                store.delete("online", r -> Store.same(r.get("session"), client.getSessionId()));
                for (String room : client.getAllRooms()) if (!room.isEmpty()) client.leaveRoom(room);
                client.sendEvent("outlineSuccess", "");
            });
        }
        s.addEventListener("sendNewApply", Object.class, (client, data, ack) -> {
            // Relayed whole: the receivers read the application from its "edit" field.
            chat.toRoom(ChatSocketServer.text(parse(data), "toUserId"), "newApply", String.valueOf(data));
        });
        s.addEventListener("groupEdit", Object.class, (client, data, ack) -> {
            // A list of applications (group changes), each told to its toUserId.
            JsonElement edits = JsonParser.parseString(String.valueOf(data));
            for (JsonElement e : edits.isJsonArray() ? edits.getAsJsonArray() : Collections.singletonList(edits)) {
                JsonElement to = e.isJsonObject() ? e.getAsJsonObject().get("toUserId") : null;
                if (to == null || to.isJsonNull()) continue;
                chat.toRoom(to.getAsString(), "newApply", e.toString());
                chat.toRoom(to.getAsString(), "hadGroupEdit", e.toString());
            }
        });
    }
}
