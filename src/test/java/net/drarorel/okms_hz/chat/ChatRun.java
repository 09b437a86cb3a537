package net.drarorel.okms_hz.chat;

import android.view.View;
import android.view.ViewGroup;

import java.util.Map;

import net.drarorel.okms_hz.AppRun;
import net.drarorel.okms_hz.R;
import stubserver.Store;

/** Two accounts of the stand-in server: the test plays the peer through the store and the chat socket. */
public abstract class ChatRun extends AppRun {
    protected Map<String, Object> me;
    protected Map<String, Object> peer;

    /** Two friends, "me" (logged in by the app) and "peer". */
    protected void friends(String myName, String peerName) {
        me = newUser(myName);
        peer = newUser(peerName);
        store.insert("contacts", Store.row("uId", id(me), "contactId", id(peer)));
        store.insert("contacts", Store.row("uId", id(peer), "contactId", id(me)));
    }

    protected static String id(Map<String, Object> user) {
        return (String) user.get("UserId");
    }

    /** A message the server already holds, as the socket stand-in stores it. */
    protected Map<String, Object> message(Map<String, Object> from, String to, boolean group, int type, String msg) {
        String id0 = String.valueOf(store.newId());
        return store.insert("messages", Store.row("id0", id0, "id1", "t" + id0, "fromuid", id(from), "fromrealname", from.get("RealName"),
                "touid", to, "torealname", "", "isgroup", group ? 1 : 0, "msgtype", type, "msg", msg, "filename", "",
                "msgtime", new java.text.SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new java.util.Date()),
                "duration", 0, "isSummary", 0, "subjectId", "", "quoteId", 0, "quoteContent", ""));
    }

    /** Taps the home list's row that shows this title (the row's "item" area takes the tap). */
    protected void openFromHome(String title) {
        org.junit.Assert.assertTrue(host.describe(), host.until(() -> host.find("text:" + title) != null, 8000));
        View v = host.find("text:" + title);
        while (!(v.getParent() instanceof ViewGroup && ((View) v.getParent()).findViewById(R.id.item) != null)) v = (View) v.getParent();
        ((View) v.getParent()).findViewById(R.id.item).performClick();
        assertOn("ChatActivity");
    }

    /** Waits until the app's chat socket is logged in at the stand-in. */
    protected void awaitOnline() {
        org.junit.Assert.assertTrue(host.until(() -> !store.where("online", "userId", id(me)).isEmpty(), 8000));
    }

    /** A file on this machine that the picker stand-ins hand over as the user's pick. */
    protected java.io.File pick(String name, byte[] bytes) throws java.io.IOException {
        java.io.File f = new java.io.File(System.getProperty("java.io.tmpdir"), java.util.UUID.randomUUID() + "-" + name);
        java.nio.file.Files.write(f.toPath(), bytes);
        f.deleteOnExit();
        System.setProperty("okms.pick.file", f.getPath());
        org.robolectric.Shadows.shadowOf(host.app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE);
        return f;
    }

    /** Waits until the server holds messages of this type (1 picture, 2 file, 4 voice, 5 location...) and returns them. */
    protected java.util.List<Map<String, Object>> sent(int type) {
        java.util.function.Supplier<java.util.List<Map<String, Object>>> ofType =
                () -> store.find("messages", m -> String.valueOf(type).equals(String.valueOf(m.get("msgtype"))));
        org.junit.Assert.assertTrue(host.describe(), host.until(() -> !ofType.get().isEmpty(), 10000));
        return ofType.get();
    }

    /** Sends a text from the chat screen, as the user types and taps send. */
    protected void send(String text) {
        host.type("id:rabbit_chat_keyboard_editText", text);
        host.tap("id:rabbit_chat_keboard_sendBtn");
        org.junit.Assert.assertTrue(host.until(() -> !store.find("messages", m -> text.equals(m.get("msg"))).isEmpty(), 8000));
    }

    /** Long-presses the bubble that shows this text, which opens the message menu. */
    protected void longPress(String text) {
        org.junit.Assert.assertTrue(host.describe(), host.until(() -> host.find("text:" + text) != null, 8000));
        host.step("hold " + text + " 1");
    }

    /** Taps the title bar's action at this index (0 = first icon on the right). */
    protected void tapTitleAction(int index) {
        java.util.List<View> actions = new java.util.ArrayList<>();
        collect(host.top().getWindow().getDecorView(), actions);
        actions.get(index).performClick();
        host.settle(300);
    }

    private static void collect(View v, java.util.List<View> out) {
        if (v.getTag() instanceof net.drarorel.okms_hz.base.base.BaseTitleBar.Action) out.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }
}
