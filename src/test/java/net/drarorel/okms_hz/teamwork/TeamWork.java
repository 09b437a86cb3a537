package net.drarorel.okms_hz.teamwork;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Map;

import net.drarorel.okms_hz.AppRun;

import stubserver.Store;

import static org.junit.Assert.assertTrue;

/** The team tab's jobs: a user in a team (groupType 0) and a lab (groupType 1), with a second member. */
public abstract class TeamWork extends AppRun {
    protected Map<String, Object> me, other;
    protected String team, lab;

    /** Inserts the two groups (the first one the user is in is shown first) and both members. */
    protected void groups(boolean labFirst) {
        me = newUser("张三");
        other = newUser("李四");
        team = (String) store.insert("teams", Store.row("name", "甲团队", "code", "T" + store.newId(), "groupType", 0,
                "createUserId", me.get("UserId"), "postTime", "2026/01/01 10:00:00", "isPublish", 0, "isDelete", 0)).get("id");
        lab = (String) store.insert("teams", Store.row("name", "乙实验室", "code", "L" + store.newId(), "groupType", 1,
                "createUserId", me.get("UserId"), "postTime", "2026/01/01 10:00:00", "isPublish", 0, "isDelete", 0)).get("id");
        for (String g : labFirst ? new String[]{lab, team} : new String[]{team, lab}) {
            store.insert("teamMembers", Store.row("teamId", g, "userId", me.get("UserId"), "role", 1));
            store.insert("teamMembers", Store.row("teamId", g, "userId", other.get("UserId"), "role", 3));
            store.insert("groupMembers", Store.row("groupId", g, "userId", me.get("UserId")));
            store.insert("groupMembers", Store.row("groupId", g, "userId", other.get("UserId")));
        }
    }

    /** Logs in, opens the team tab and the sub-tab with this title; returns that page's view. */
    protected View openTeamTab(String title) {
        login(me);
        return teamPage(title);
    }

    /** The team tab's page with this title, once the user is on the index. */
    protected View teamPage(String title) {
        host.tap("id:tab_coordination");
        assertTrue(host.describe(), host.until(() -> pager() != null && pager().getAdapter() != null && current() != null, 30000));
        host.settle(1000);
        return page(title);
    }

    /** Logs out from the settings, logs in as this user (no consent after a log-out) and opens the team tab's page. */
    protected View switchTo(Map<String, Object> user, String title) {
        host.tap("id:tab_mine");
        host.step("swipe id:mine_fragment_scroll up"); // the settings entry lies below the screen
        host.tap("id:rl_my_setting");
        host.tap("id:tv_exitLogin");
        assertOn("LoginActivity");
        fillLoginForm(user);
        assertOn("BaseIndexActivity");
        return teamPage(title);
    }

    /** As AppRun's, with room for a loaded machine. */
    @Override
    protected void assertOn(String activity) {
        assertTrue(host.describe(), host.until(() -> name(host.top()).equals(activity), 30000));
    }

    @Override
    protected void assertShows(String text) {
        assertTrue(host.describe(), host.until(() -> host.describe().contains(text), 30000));
    }

    protected ViewPager pager() {
        return (ViewPager) host.find("id:view_pager");
    }

    /** Taps the sub-tab with this title and returns its page's view. */
    protected View page(String title) {
        View tabs = host.find("id:trackIndicatorView");
        assertTrue(host.describe(), host.until(() -> findIn(tabs, title) != null, 30000));
        click(findIn(tabs, title));
        return current();
    }

    /** The view of the sub-tab in front. */
    protected View current() {
        ViewPager vp = pager();
        return ((FragmentPagerAdapter) vp.getAdapter()).getItem(vp.getCurrentItem()).getView();
    }

    /** Taps a view of the team tab's own header (outside its pages), such as "id:iv_new". */
    protected void tapHeader(String id) {
        View pages = pager(), found = null;
        for (View v = pages; found == null; pages = v) {
            v = (View) v.getParent();
            for (int i = 0; found == null && i < ((ViewGroup) v).getChildCount(); i++) {
                if (((ViewGroup) v).getChildAt(i) != pages) found = findIn(((ViewGroup) v).getChildAt(i), id);
            }
        }
        click(found);
    }

    /** A visible view under root by "id:NAME" or by its text. */
    protected View findIn(View root, String idOrText) {
        if (root == null || root.getVisibility() != View.VISIBLE) return null;
        if (idOrText.startsWith("id:")) {
            int id = host.app.getResources().getIdentifier(idOrText.substring(3), "id", host.app.getPackageName());
            return root.findViewById(id);
        }
        if (root instanceof TextView && idOrText.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View f = findIn(((ViewGroup) root).getChildAt(i), idOrText);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Waits until root shows it, then taps it (or its clickable parent). */
    protected void tapIn(View root, String idOrText) {
        assertTrue(idOrText + "\n" + host.describe(), host.until(() -> findIn(root, idOrText) != null, 30000));
        click(findIn(root, idOrText));
    }

    protected void click(View v) {
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        host.settle(300);
    }

    protected void assertIn(View root, String text) {
        assertTrue(text + "\n" + host.describe(), host.until(() -> findIn(root, text) != null, 30000));
    }

    protected void assertStored(String table, java.util.function.Predicate<Map<String, Object>> where) {
        assertTrue(table + ": " + store.all(table), host.until(() -> !store.find(table, where).isEmpty(), 30000));
    }
}
