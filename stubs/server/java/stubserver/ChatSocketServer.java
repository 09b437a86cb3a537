package stubserver;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.security.KeyStore;
import java.util.Map;

/**
 * Stand-in for the chat socket server (SocketChatMannager's peer): netty-socketio on chat.example
 * (127.0.0.3), path /hz_im_socket.io, TLS on 443 and plain on 80 (chat-dev). Users join a room named
 * by their user id when they come online; messages are relayed to the receiver's room (or the
 * group's room) and kept in the store's "messages" table for the history endpoints.
 */
public final class ChatSocketServer {
    public static final String ADDRESS = System.getProperty("okms.stub.chat", "127.0.0.3");
    final StubServer web;
    final SocketIOServer tls;
    final SocketIOServer plain;

    ChatSocketServer(StubServer web, KeyStore keyStore) throws Exception {
        this.web = web;
        ByteArrayOutputStream ks = new ByteArrayOutputStream();
        keyStore.store(ks, "changeit".toCharArray());
        Configuration c = config(443);
        c.setKeyStore(new ByteArrayInputStream(ks.toByteArray()));
        c.setKeyStorePassword("changeit");
        tls = new SocketIOServer(c);
        plain = new SocketIOServer(config(80));
        for (SocketIOServer s : new SocketIOServer[]{tls, plain}) {
            ChatEvents.register(this, s);
            s.start();
        }
    }

    private static Configuration config(int port) {
        Configuration c = new Configuration();
        c.setHostname(ADDRESS);
        c.setPort(port);
        c.setContext("/hz_im_socket.io");
        c.getSocketConfig().setReuseAddress(true);
        return c;
    }

    /** A message its sender sent over the socket (sendMsg): kept, relayed, pushed to receivers who are offline. */
    public void send(Map<String, Object> msg) {
        ChatEvents.send(this, new java.util.LinkedHashMap<>(msg));
    }

    /**
     * The other users: a data file's message with "sendAfter": SECONDS is not held from the start but sent
     * by its sender (send) that long after it.
     */
    void sendLater() {
        java.util.concurrent.ScheduledExecutorService timer = java.util.concurrent.Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "stub-senders");
            t.setDaemon(true);
            return t;
        });
        for (Map<String, Object> m : web.store.find("messages", r -> r.get("sendAfter") != null)) {
            web.store.delete("messages", r -> r == m);
            long millis = (long) (Double.parseDouble(String.valueOf(m.remove("sendAfter"))) * 1000);
            timer.schedule(() -> send(m), millis, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
    }

    /** Sends an event to every socket of a user (or group) room, on both servers. */
    public void toRoom(String room, String event, Object data) {
        tls.getRoomOperations(room).sendEvent(event, data);
        plain.getRoomOperations(room).sendEvent(event, data);
    }

    static String text(Map<?, ?> m, String k) {
        Object v = m == null ? null : m.get(k);
        return v == null ? null : String.valueOf(v);
    }

    static void join(SocketIOClient client, String room) {
        if (room != null) client.joinRoom(room);
    }
}
