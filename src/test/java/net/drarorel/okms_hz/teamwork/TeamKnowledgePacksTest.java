package net.drarorel.okms_hz.teamwork;

import android.view.View;

import org.junit.Test;

import stubserver.Store;

/** The team's knowledge packs; a pack opens on its contents, shown whole under the tab strip, which a search finds, again after one that found nothing. */
public class TeamKnowledgePacksTest extends TeamWork {
    @Test
    public void opensAPack() {
        groups(false);
        Object bundle = store.insert("knowledgeBundles", Store.row("title", "新材料政策包", "content", "政策汇编", "postTime", "2026/01/01 10:00:00")).get("id");
        store.insert("groupKnowledgeBundles", Store.row("groupId", team, "resourceId", bundle, "status", 1, "userId", me.get("UserId")));
        store.insert("knowledgeBundleContents", Store.row("bundleId", bundle, "title", "新材料产业发展指南", "creatorName", "工信部",
                "pageCount", 12, "postTime", "2026/01/01 10:00:00", "fileCode", "f1", "resourceType", 1, "type", "pdf", "bundleType", 1));
        store.insert("knowledgeBundleContents", Store.row("bundleId", bundle, "title", "新材料标准汇编", "creatorName", "工信部",
                "pageCount", 8, "postTime", "2026/01/02 10:00:00", "fileCode", "f2", "resourceType", 1, "type", "pdf", "bundleType", 1));
        View page = openTeamTab("团队知识包");
        tapIn(page, "新材料政策包");
        assertOn("KnowledgePackListActivity");
        assertShows("新材料产业发展指南");
        assertOnScreen("新材料标准汇编"); // the tab strip leaves the list the screen: both files show whole
        searchAgainAfterNoMatch("id:et_kownledgePack_list", "无此文件", "指南", "新材料产业发展指南");
    }
}
