/*
 * Seeds a cooperation row with me as chargeManId, plus a files row holding its bytes under the
 * same fileCode. It opens the document from the team's documents tab, comes back, deletes it from
 * the row's menu, and checks that the row remains stored with deleteStatus true.
 */
package net.drarorel.okms_hz.teamwork;

import android.view.View;

import org.junit.Test;

import java.util.ArrayList;

import stubserver.Store;

/** The team's collaborative documents; the charge man opens one, then deletes it from its menu. */
public class TeamDocumentsTest extends TeamWork {
    @Test
    public void deletesADocument() {
        groups(false);
        Object id = store.insert("cooperations", Store.row("name", "合作文档.pdf", "fileCode", "f1", "projectType", 5, "creationType", 1,
                "sourceId", team, "sourceType", 2, "folderId", "", "chargeManId", me.get("UserId"), "partMan", new ArrayList<String>(),
                "createTime", "2026/01/01 10:00:00", "updateTime", "2026/01/01 10:00:00", "deleteStatus", false)).get("id");
        // The shared fileCode f1 links these bytes to the cooperation, so the reader has content
        // to open.
        store.insert("files", Store.row("fileCode", "f1", "name", "合作文档.pdf", "bytes", "第一章".getBytes()));
        View page = openTeamTab("协同文档");
        assertIn(page, "合作文档.pdf");
        host.tap("查看文档 in 合作文档.pdf");
        assertOn("XFileReaderActivity");
        assertShows("仅此一次");
        host.back();
        assertOn("BaseIndexActivity");
        host.tap("id:iv_more in 合作文档.pdf");
        host.tap("text:删除协同文档");
        host.tap("text:确定");
        assertStored("cooperations", c -> Store.same(c.get("id"), id) && Boolean.TRUE.equals(c.get("deleteStatus")));
    }
}
