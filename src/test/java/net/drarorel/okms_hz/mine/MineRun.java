package net.drarorel.okms_hz.mine;

import java.util.Map;

import net.drarorel.okms_hz.AppRun;

/** The mine jobs start on the Mine tab of a logged-in user. */
public abstract class MineRun extends AppRun {
    protected Map<String, Object> me;

    /** A new user (test data goes in before this), logged in, on the Mine tab. */
    protected void openMine() {
        if (me == null) me = newUser("张三");
        login(me);
        host.tap("id:tab_mine");
    }

    /** Taps an entry of the Mine tab (or of the screen in front) and waits for its screen. */
    protected void open(String entry, String activity) {
        host.tap(entry.startsWith("id:") ? entry : "text:" + entry);
        assertOn(activity);
    }

    /** A long press on the view showing the text (or the nearest parent that takes long presses). */
    protected void longPress(String text) {
        host.step("hold " + text + " 1");
    }

    /** Taps the text inside one view (a list among others that show the same text). */
    protected void tapIn(String id, String text) {
        android.view.View v = textIn(host.find("id:" + id), text);
        if (v == null) throw new IllegalStateException("no " + text + " in " + id + "\n" + host.describe());
        while (!v.isClickable() && v.getParent() instanceof android.view.View) v = (android.view.View) v.getParent();
        v.performClick();
        host.settle(300);
    }

    private static android.view.View textIn(android.view.View v, String text) {
        if (v instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) v).getText())) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.view.View f = textIn(((android.view.ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Taps the first action of the screen's title bar. */
    protected void tapTitleAction() {
        android.view.View v = actionIn(host.top().getWindow().getDecorView());
        v.performClick();
        host.settle(300);
    }

    private static android.view.View actionIn(android.view.View v) {
        if (v.getTag() instanceof net.drarorel.okms_hz.base.base.BaseTitleBar.Action) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.view.View f = actionIn(((android.view.ViewGroup) v).getChildAt(i));
                if (f != null) return f;
            }
        }
        return null;
    }

    protected String myId() {
        return (String) me.get("UserId");
    }
}
