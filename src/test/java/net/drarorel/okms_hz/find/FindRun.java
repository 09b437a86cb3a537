package net.drarorel.okms_hz.find;

import android.app.Activity;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

import net.drarorel.okms_hz.AppRun;

import static org.junit.Assert.assertTrue;
import static stubserver.Store.row;

/** The find part's test data and the way into the find tab. */
public abstract class FindRun extends AppRun {
    protected Map<String, Object> me;

    /** Find tab titles, as the server lists them. */
    protected void titles(String... titles) {
        for (String t : titles) store.insert("findTitles", row("title", t));
    }

    /** A document; price 0 = free; pages of text. */
    protected Map<String, Object> document(String id, String title, String fileType, int price, String... pages) {
        return store.insert("documents", row("Id", id, "Title", title, "Author", "李明;王芳", "Time", "2020-05-0" + (id.length() % 9 + 1) + " 00:00:00",
                "keyWord", "知识;管理", "Source", "情报学报", "Unit", "某大学", "DownloadNum", 12, "QuoteNum", 3, "FileType", fileType,
                "SourceType", "CJFD", "Tablename", "CJFD2020", "IsRevocation", 0, "Price", price, "Pages", Arrays.asList(pages)));
    }

    /** Lets time pass on the app's clock too, so its delayed tasks run (Host.settle only idles). */
    protected void pass(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            host.settle(30);
        } while (System.currentTimeMillis() < end);
    }

    protected boolean waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 8000;
        while (System.currentTimeMillis() < end) {
            pass(60);
            if (condition.getAsBoolean()) return true;
        }
        return condition.getAsBoolean();
    }

    protected void sees(String text) {
        assertTrue(host.describe(), waitFor(() -> host.describe().contains(text)));
    }

    protected void notSees(String text) {
        pass(500);
        assertTrue(host.describe(), !host.describe().contains(text));
    }

    protected void tap(String idOrText) {
        host.tap(idOrText);
        pass(400);
    }

    /** The address the web view of the screen in front last loaded. */
    protected String webUrl(String id) {
        android.view.View web = host.top().findViewById(host.app.getResources().getIdentifier(id, "id", host.app.getPackageName()));
        return web == null ? null : org.robolectric.Shadows.shadowOf((android.webkit.WebView) web).getLastLoadedUrl();
    }

    /** A released team with one expert and one shown result. */
    protected Map<String, Object> team(String id, String name) {
        store.insert("teams", row("id", id, "name", name, "orgName", "某大学信息学院", "summary", name + "专注知识组织研究",
                "website", "https://team.example", "tel", "010-1234", "email", "team@example.com", "isPublish", 1,
                "researchFields", "知识组织|信息检索", "logoUrl", "", "cardUrl", ""));
        store.insert("teamExperts", row("teamId", id, "name", "吴教授", "description", "首席专家", "type", 1, "avatarImage", ""));
        store.insert("achievements", row("sourceType", 2, "sourceId", id, "showFlag", "1", "title", name + "年度成果报告",
                "creator", "吴教授", "from", "情报学报", "readUrl", "", "convertedType", "pdf", "fileName", "R1", "dbCode", "CJFD", "fileSourceType", "1"));
        return store.first("teams", "id", id);
    }

    /** Types into the search field showing this hint (the find tabs' pages all stay alive, so ids repeat) and
     *  presses the keyboard's action key, which sends the field's own action. */
    protected void search(String hint, String text) {
        java.util.ArrayDeque<android.view.View> views = new java.util.ArrayDeque<>(java.util.List.of(host.rootView()));
        android.view.View v = null;
        while (!(v instanceof android.widget.EditText && hint.equals(String.valueOf(((android.widget.EditText) v).getHint())))) {
            v = views.pop();
            for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) views.add(((android.view.ViewGroup) v).getChildAt(i));
        }
        android.widget.EditText field = (android.widget.EditText) v;
        if (field.requestFocus()) org.robolectric.Shadows.shadowOf(host.top()).setCurrentFocus(field);
        field.setText(text);
        field.onEditorAction(field.getImeOptions());
        pass(600);
    }

    /** Logs a new user in and opens the find tab. */
    protected Activity openFind(String realName) {
        me = newUser(realName);
        Activity index = login(me);
        tap("id:tab_find");
        pass(600);
        return index;
    }
}
