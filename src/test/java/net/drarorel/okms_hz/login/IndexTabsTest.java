/*
 * Seeds two find titles and a pending friend application, logs in, and walks the index. It checks
 * the five tabs, the 1 badge, the "+" popup leading to team creation, the search entry, the find
 * tab's titles from the server, and the contacts tab.
 */
package net.drarorel.okms_hz.login;

import org.junit.Test;

import java.util.Map;

import net.drarorel.okms_hz.AppRun;

import static org.junit.Assert.assertFalse;
import static stubserver.Store.row;

/** The index's five tabs, the find-tab titles from the server, the "+" popup, search and the application badge. */
public class IndexTabsTest extends AppRun {
    @Test
    public void tabsTitlesPopupSearchAndBadge() {
        Map<String, Object> me = newUser("冯三");
        Map<String, Object> other = newUser("陈四");
        store.insert("findTitles", row("title", "学者"));
        store.insert("findTitles", row("title", "文献"));
        // This pending application to the current user is what the badge of 1 counts.
        store.insert("applications", row("type", 0, "result", 0, "isGroup", 0, "fromUserId", other.get("UserId"),
                "fromRealName", "陈四", "toUserId", me.get("UserId"), "toId", me.get("UserId"), "applyTime", "2026-12-01 10:00:00"));
        login(me);
        for (String tab : new String[]{"首页", "发现", "协作", "通讯录", "我的"}) assertShows("[" + tab + "]");
        assertShows("[1]");
        // The badge's count sits in home_txl_unread_TextView.
        assertText("1", "home_txl_unread_TextView");

        host.tap("id:base_index_title_img1");
        assertShows("popup: [扫一扫] [创建团队]");
        host.tap("text:创建团队");
        assertOn("GroupCreateActivity");
        host.back();
        assertOn("BaseIndexActivity");

        host.tap("id:base_index_title_img2");
        assertOn("SearchActivity");
        host.back();

        host.tap("id:tab_find");
        assertText("发现", "base_index_title_text");
        assertShows("[学者] [文献]");
        // Only the titles inserted into findTitles show, so 课程 must be absent.
        assertFalse(host.describe().contains("[课程]"));

        host.tap("id:tab_zl");
        assertText("通讯录", "base_index_title_text");
        // The badge still shows after the tab switch.
        assertShows("[1]");
    }
}
