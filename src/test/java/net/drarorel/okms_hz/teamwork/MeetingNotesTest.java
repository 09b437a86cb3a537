package net.drarorel.okms_hz.teamwork;

import android.view.View;

import org.junit.Test;

import stubserver.Store;

/**
 * The team's meeting notes; a new category from the "+" menu is stored and listed under the categories;
 * the recycle bin lists the deleted notes.
 */
public class MeetingNotesTest extends TeamWork {
    @Test
    public void createsACategory() {
        groups(false);
        View page = openTeamTab("会议记录");
        tapHeader("id:iv_new");
        host.tap("text:新建会议纪要分类");
        host.type("id:hand_note_edittext", "组会记录");
        host.tap("id:hand_note_edit_sure");
        assertStored("noteBooks", n -> "组会记录".equals(n.get("title")) && Store.same(n.get("resourceId"), team)
                && Store.same(n.get("type"), 1));
        tapIn(page, "id:ll_selected_meetingNote");
        host.tap("text:会议纪要分类");
        assertIn(page, "组会记录");

        for (int i = 1; i <= 2; i++) {
            store.insert("noteBooks", Store.row("title", "旧纪要" + i, "content", "讨论", "type", 0, "parentId", "", "resourceId", team,
                    "userId", me.get("UserId"), "modifyTime", "2026/01/0" + i + " 10:00:00", "deleteStatus", 1));
        }
        tapIn(page, "id:ll_recycleBin_meetingNote");
        assertOn("RecycleBinActivity");
        assertOnScreen("旧纪要1");
    }
}
