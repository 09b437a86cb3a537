/*
 * Sends a text with an emoji code and checks both the stored row and the drawn picture, receives a
 * reply over the socket, then leaves a draft and follows it through the home list, a later message
 * and a send.
 */
package net.drarorel.okms_hz.chat;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;
import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Send a text with an emoji (drawn as its picture) over the chat socket, receive one, and keep a draft. */
@GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes the emoji pictures as a phone does
public class TextMessageTest extends ChatRun {
    @Test
    public void sendsReceivesAndKeepsADraft() {
        friends("张三", "李四");
        message(peer, id(me), false, 0, "在吗");
        login(me);
        openFromHome("李四");
        host.type("id:rabbit_chat_keyboard_editText", "你好#微笑#");
        host.tap("id:rabbit_chat_keboard_sendBtn");
        // Waiting for exactly one message from me ensures the send reached the store once before
        // the row is read.
        assertTrue(host.until(() -> store.find("messages", m -> id(me).equals(m.get("fromuid"))).size() == 1, 8000));
        List<Map<String, Object>> sent = store.find("messages", m -> id(me).equals(m.get("fromuid")));
        assertEquals("你好#微笑#", sent.get(0).get("msg"));
        assertEquals(id(peer), sent.get(0).get("touid"));
        assertShows("你好#微笑#");
        CharSequence bubble = ((android.widget.TextView) host.find("text:你好#微笑#")).getText();
        // The code #微笑# becomes one ImageSpan in the bubble, while the stored text stays
        // unchanged.
        assertEquals(1, ((android.text.Spanned) bubble).getSpans(0, bubble.length(), android.text.style.ImageSpan.class).length);

        Map<String, Object> reply = message(peer, id(me), false, 0, "收到了");
        server.chat.toRoom(id(me), "receiveMsg", StubServer.GSON.toJson(reply));
        assertShows("收到了");

        host.type("id:rabbit_chat_keyboard_editText", "还没写完");
        host.back();
        assertOn("BaseIndexActivity");
        // Leaving the chat marks the reply as read, by its id0.
        assertTrue(host.until(() -> !store.where("readMarks", "readId0", reply.get("id0")).isEmpty(), 5000)); // read on leaving
        assertShows("#草稿#还没写完");
        Map<String, Object> later = message(peer, id(me), false, 0, "又来一条"); // the draft stays
        // An old time of 2001/01/02 08:00:00 shows in the home list as the date 2001-01-02, and
        // the entry still shows the draft.
        later.put("msgtime", "2001/01/02 08:00:00");
        server.chat.toRoom(id(me), "receiveMsg", StubServer.GSON.toJson(later));
        assertShows("2001-01-02");
        assertShows("#草稿#还没写完");
        openFromHome("李四");
        assertText("还没写完", "rabbit_chat_keyboard_editText");
        // Sending the draft clears it, so the home list then shows the text with no draft mark.
        host.tap("id:rabbit_chat_keboard_sendBtn"); // a sent draft is gone
        host.back();
        assertOn("BaseIndexActivity");
        assertShows("还没写完");
        assertTrue(host.describe(), !host.describe().contains("#草稿#"));
    }
}
