/*
 * Seeds one lab achievement and one knowledge record, both with lab as sourceId and me as userId.
 * It opens the lab library tab, checks that the achievement and its author's name show, and checks
 * that the record shows once the state selector switches to the other list.
 */
package net.drarorel.okms_hz.teamwork;

import android.view.View;

import org.junit.Test;

import stubserver.Store;

/** The lab library shows the lab's achievements with their author, and its daily records after a switch. */
public class LabLibraryTest extends TeamWork {
    @Test
    public void showsAchievementsAndRecords() {
        groups(true);
        store.insert("labAchievements", Store.row("sourceId", lab, "title", "催化剂研究论文", "userId", me.get("UserId"),
                "postTime", "2026/01/03 10:00:00", "deleteStatus", false, "type", 1));
        store.insert("labKnowledges", Store.row("sourceId", lab, "parentId", "root", "sourceType", 0, "category", 1,
                "title", "周实验记录", "format", ".pdf", "fileCode", "f1", "userId", me.get("UserId"), "postTime", "2026/01/04 10:00:00"));
        View page = openTeamTab("实验室资料库");
        assertIn(page, "催化剂研究论文");
        assertIn(page, "张三");
        tapIn(page, "id:bill_manager_main_state_tv");
        host.tap("text:日常积累");
        assertIn(page, "周实验记录");
    }
}
