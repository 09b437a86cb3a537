package net.drarorel.okms_hz.contact;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Map;

import net.drarorel.okms_hz.AppRun;
import stubserver.Store;

import static org.junit.Assert.assertTrue;

/** The home and contacts jobs' runs: friends, teams and groups as test data, and taps inside one view. */
public abstract class ContactRun extends AppRun {
    protected void friends(Map<String, Object> a, Map<String, Object> b) {
        store.insert("contacts", Store.row("uId", a.get("UserId"), "contactId", b.get("UserId")));
        store.insert("contacts", Store.row("uId", b.get("UserId"), "contactId", a.get("UserId")));
    }

    /** A team led by the first user, with the others as members. */
    @SafeVarargs
    protected final Map<String, Object> team(String name, Map<String, Object>... users) {
        Map<String, Object> t = store.insert("teams", Store.row("name", name, "code", store.newId(), "orgName", "", "summary", "",
                "createUserId", users[0].get("UserId"), "groupType", 0, "postTime", "2026/12/01 10:00:00", "isPublish", 0, "isDelete", 0, "published", false));
        for (int i = 0; i < users.length; i++) {
            store.insert("teamMembers", Store.row("teamId", t.get("id"), "userId", users[i].get("UserId"), "role", i == 0 ? 1 : 3));
        }
        return t;
    }

    /** A discussion group made by the first user, with the others as members. */
    @SafeVarargs
    protected final Map<String, Object> imGroup(String name, Map<String, Object>... users) {
        Map<String, Object> g = store.insert("imGroups", Store.row("name", name, "des", "简介", "photo", "", "creator", users[0].get("UserId"),
                "createDate", "2026/12/01 10:00:00", "typeId", 0));
        for (Map<String, Object> u : users) store.insert("groupMembers", Store.row("groupId", g.get("id"), "userId", u.get("UserId")));
        return g;
    }

    protected void contactsTab() {
        host.tap("id:tab_zl");
    }

    /** Taps the view showing the text inside the view of the given id (the index's pages all show at once here). */
    protected void tapIn(String containerId, String text) {
        assertTrue(host.describe(), host.until(() -> findIn(host.find("id:" + containerId), text) != null, 8000));
        View v = findIn(host.find("id:" + containerId), text);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        host.settle(300);
    }

    /** Taps the n-th (from 0) view of the given id on the screen, e.g. the check box of a list's second row. */
    protected void tapNth(String id, int n) {
        host.tap("id:" + id + "#" + (n + 1));
    }

    /** Taps the title bar's image action that shows the named drawable. */
    protected void tapAction(String drawable) {
        host.tap("icon:" + drawable);
    }

    protected static View findIn(View v, String text) {
        if (v == null || v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = findIn(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }
}
