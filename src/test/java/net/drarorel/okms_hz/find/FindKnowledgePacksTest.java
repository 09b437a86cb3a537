package net.drarorel.okms_hz.find;

import org.junit.Test;

import static stubserver.Store.row;

/** Once the user has a team, the knowledge pack tab appears and lists the packs; a pack opens its list. */
public class FindKnowledgePacksTest extends FindRun {
    @Test
    public void listsPacksOnceTheUserHasATeam() {
        titles("文献", "知识包");
        store.insert("knowledgeBundles", row("id", "K1", "title", "知识管理工具包", "content", "工具与方法", "status", 1));
        me = newUser("曹一");
        login(me);
        tap("id:base_index_title_img1");
        tap("id:ll_member");
        assertOn("GroupCreateActivity");
        host.type("id:tv_name", "知识包团队");
        host.type("id:tv_organization", "某大学");
        tap("id:tv_confirm");
        assertOn("BaseIndexActivity");
        tap("id:tab_find");
        tap("text:知识包");
        sees("知识管理工具包");
        tap("text:知识管理工具包");
        assertOn("KnowledgePackListActivity");
    }
}
