/*
 * Seeds three documents and drives the search page three ways: by a typed word, by tapping a hot
 * word, and by the advanced form's author field. After each search it checks which titles the
 * index shows. The test returns to the search page each time, so the later steps also see what the
 * earlier ones left behind: the typed word in the history and the hot word's raised count.
 */
package net.drarorel.okms_hz.find;

import org.junit.Test;

import static stubserver.Store.row;

/** The search page shows the user's hot words; a typed word (kept in the local history), a hot word and the advanced form search the documents. */
public class SearchHistoryTest extends FindRun {
    @Test
    public void searchesByWordHotWordAndAuthor() {
        titles("文献");
        document("D1", "知识管理的早期研究", "pdf", 0, "第一页");
        document("D22", "知识图谱与知识服务", "xml", 0, "第一页");
        // D3 is inserted as a full row rather than through document(), so it can carry the author
        // 赵强 that the last search looks for.
        store.insert("documents", row("Id", "D3", "Title", "知识工程导论", "Author", "赵强", "Time", "2019-01-01", "keyWord", "知识",
                "Source", "计算机学报", "FileType", "pdf", "SourceType", "CJFD", "Tablename", "CJFD2019", "Pages", java.util.List.of("p")));
        openFind("孙八");
        // The hot word's TotalCount starts at 3, so the check further down can tell that a tap
        // added exactly one.
        store.insert("searchKeywords", row("userId", me.get("UserId"), "keyWords", "图谱", "TotalCount", 3, "lastUpdateTime", "2026-01-01 00:00:00"));
        sees("知识工程导论");

        tap("id:et_find_search_list");
        assertOn("SearchHistoryActivity");
        sees("图谱");
        host.type("id:edit_query", "早期");
        host.step("enter id:edit_query");
        assertOn("BaseIndexActivity");
        sees("知识管理的早期研究");
        notSees("知识工程导论");

        tap("id:et_find_search_list");
        // 早期 showing here proves the word typed in the first search was kept in the history.
        sees("早期");
        tap("text:图谱");
        assertOn("BaseIndexActivity");
        notSees("知识工程导论");
        sees("知识图谱与知识服务");
        // The count seeded as 3 must read 4, so tapping the hot word is counted once on the
        // server.
        assertSame(4, store.first("searchKeywords", "keyWords", "图谱").get("TotalCount"));

        tap("id:et_find_search_list");
        sees("图谱");
        host.type("id:et_author_search", "赵强");
        tap("id:tv_search_achievements");
        assertOn("BaseIndexActivity");
        notSees("知识图谱与知识服务");
        sees("知识工程导论");
    }
}
