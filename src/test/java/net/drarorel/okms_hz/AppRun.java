package net.drarorel.okms_hz;

import android.app.Activity;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.UUID;

import stubhost.Host;
import stubserver.Store;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Runs the app from its launcher against the stand-in servers, as the start command does. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppRun {
    protected StubServer server;
    protected Store store;
    protected Host host;

    @Before
    public void startHost() throws Exception {
        server = StubServer.start(null);
        store = server.store;
        host = new Host();
    }

    @After
    public void closeApp() throws Exception {
        host.finishAll();
        Host.forgetGlideViewTag(); // the next test in this JVM is a new process for the app
    }

    /** A new account held by the stand-in server (each test has its own). */
    protected Map<String, Object> newUser(String realName) {
        String id = UUID.randomUUID().toString().replace("-", "");
        String mobile = "139" + String.format("%08d", Math.abs(id.hashCode()) % 100000000);
        return store.insert("users", Store.row("UserId", id, "UserName", mobile, "RealName", realName,
                "NickName", realName, "Mobile", mobile, "Password", "pass1234"));
    }

    /** From the launcher: agree to the terms, log in, and land on the index. */
    protected Activity login(Map<String, Object> user) {
        host.launch();
        host.tap("text:同意");
        fillLoginForm(user);
        assertTrue(host.describe(), host.until(() -> name(host.top()).equals("BaseIndexActivity"), 30000));
        return host.top();
    }

    /** On the login form: the user's account and password, the terms agreed, 登录. */
    protected void fillLoginForm(Map<String, Object> user) {
        host.type("id:et_loginName", (String) user.get("UserName"));
        host.type("id:et_loginPwd", "pass1234");
        host.tap("id:cb_agree_policy");
        host.tap("id:tv_login");
    }

    protected static String name(Activity a) {
        return a == null ? "" : a.getClass().getSimpleName();
    }

    protected void assertOn(String activity) {
        assertTrue(host.describe(), host.until(() -> name(host.top()).equals(activity), 30000));
    }

    protected String text(String id) {
        View v = host.find("id:" + id);
        return v instanceof TextView ? ((TextView) v).getText().toString() : null;
    }

    /** Waits, as assertShows does, until the view of the id shows EXPECTED. */
    protected void assertText(String expected, String id) {
        host.until(() -> expected.equals(text(id)), 30000);
        assertEquals(expected, text(id));
    }

    protected void assertShows(String text) {
        assertTrue(host.describe(), host.until(() -> host.describe().contains(text), 30000));
    }

    /**
     * Brings the view showing this text on screen, as a user's swipe would, and checks that it shows there whole;
     * a list holding it must have the height for all its rows (no list scrolling inside the screen).
     */
    protected void assertOnScreen(String text) {
        assertShows(text);
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        host.rootView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.removeIf(f -> !(f instanceof TextView) || !f.isShown() || !text.contentEquals(((TextView) f).getText()));
        assertTrue(text + "\n" + host.describe(), !found.isEmpty());
        View v = found.get(0);
        for (ViewParent p = v.getParent(); p instanceof View; p = p.getParent()) {
            if (p instanceof RecyclerView || p instanceof AbsListView) {
                assertTrue(text + ": its list lacks the height for its rows", !((View) p).canScrollVertically(1) && !((View) p).canScrollVertically(-1));
            }
        }
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
        host.settle(100);
        Rect shown = new Rect();
        assertTrue(text + " is not on the screen\n" + host.describe(), v.getGlobalVisibleRect(shown) && shown.height() == v.getHeight());
    }

    /** The user swipes (SWIPE: a view and a direction, as the swipe step takes them) until the view of the address shows. */
    protected void swipeUntilShown(String address, String swipe, long millis) {
        assertTrue(address + "\n" + host.describe(), host.until(() -> {
            if (host.find(address) != null) return true;
            host.step("swipe " + swipe);
            return false;
        }, millis));
    }

    /** A search for MISS finds nothing, and the search field stays on the screen beside the notice: a search for HIT shows ITEM again. */
    protected void searchAgainAfterNoMatch(String field, String miss, String hit, String item) {
        host.type(field, miss);
        host.step("enter " + field);
        assertTrue(host.until(() -> !host.describe().contains(item), 8000));
        host.type(field, hit);
        host.step("enter " + field);
        assertShows(item);
    }

    protected static void assertSame(Object expected, Object actual) {
        assertEquals(String.valueOf(expected), String.valueOf(actual));
    }
}
