package stubserver;

import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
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

    static Map<String, Object> parse(Object data) {
        if (data instanceof Map) return new LinkedHashMap<>((Map<String, Object>) data);
        return StubServer.GSON.fromJson(String.valueOf(data), new TypeToken<Map<String, Object>>() {}.getType());
    }

    static void register(ChatSocketServer chat, SocketIOServer s) {
        Store store = chat.web.store;
        s.addEventListener("userOnline", Object.class, (client, data, ack) -> {
            Map<String, Object> user = parse(data);
            String userId = ChatSocketServer.text(user, "userId");
            for (Map<String, Object> old : store.where("online", "userId", userId)) {
                if (!ChatSocketServer.text(old, "session").equals(client.getSessionId().toString())) {
                    SocketIOClient other = s.getClient(java.util.UUID.fromString(ChatSocketServer.text(old, "session")));
                    if (other != null && !String.valueOf(old.get("device")).equals(String.valueOf(user.get("device")))) {
                        other.sendEvent("hadKicked", "");
                    }
                }
            }
            store.delete("online", r -> Store.same(r.get("userId"), userId));
            user.put("session", client.getSessionId().toString());
            store.insert("online", user);
            ChatSocketServer.join(client, userId);
            client.sendEvent("onlineSuccess", StubServer.GSON.toJson(user));
        });
        s.addEventListener("sendMsg", Object.class, (client, data, ack) -> {
            Map<String, Object> msg = parse(data);
            String id0 = ChatSocketServer.text(msg, "id0");
            if (id0 == null || id0.isEmpty()) msg.put("id0", store.newId());
            msg.put("msgtime", new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date()));
            store.delete("messages", r -> Store.same(r.get("id1"), msg.get("id1")));
            store.insert("messages", msg);
            String json = StubServer.GSON.toJson(msg);
            String from = ChatSocketServer.text(msg, "fromuid");
            String to = ChatSocketServer.text(msg, "touid");
            boolean group = "1".equals(String.valueOf(msg.get("isgroup")).replace(".0", ""));
            if (group) {
                List<Map<String, Object>> members = store.where("groupMembers", "groupId", to);
                for (Map<String, Object> m : members) {
                    String uid = ChatSocketServer.text(m, "userId");
                    if (!uid.equals(from)) chat.toRoom(uid, "receiveMsg", json);
                }
            } else {
                chat.toRoom(to, "receiveMsg", json);
            }
            chat.toRoom(from, "receiveMsg", json);
        });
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
                store.delete("online", r -> Store.same(r.get("session"), client.getSessionId()));
                for (String room : client.getAllRooms()) if (!room.isEmpty()) client.leaveRoom(room);
                client.sendEvent("outlineSuccess", "");
            });
        }
        s.addEventListener("sendNewApply", Object.class, (client, data, ack) -> {
            Map<String, Object> apply = parse(data);
            Object edit = apply.containsKey("edit") ? apply.get("edit") : data;
            chat.toRoom(ChatSocketServer.text(apply, "toUserId"), "newApply", String.valueOf(edit));
        });
        s.addEventListener("groupEdit", Object.class, (client, data, ack) -> {
            Map<String, Object> edit = parse(data);
            String groupId = ChatSocketServer.text(edit, "groupId");
            if (groupId == null) groupId = ChatSocketServer.text(edit, "toUserId");
            for (Map<String, Object> m : store.where("groupMembers", "groupId", groupId)) {
                chat.toRoom(ChatSocketServer.text(m, "userId"), "hadGroupEdit", String.valueOf(data));
            }
        });
    }
}
