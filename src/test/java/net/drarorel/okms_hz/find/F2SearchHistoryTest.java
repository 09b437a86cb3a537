package net.drarorel.okms_hz.find;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import org.junit.Test;

import static stubserver.Store.row;

/** Job F2: the search page shows the user's hot words; a typed search, a hot word and the advanced form search the documents. */
public class F2SearchHistoryTest extends FindRun {
    @Test
    public void searchesByWordHotWordAndAuthor() {
        titles("文献");
        document("D1", "知识管理的早期研究", "pdf", 0, "第一页");
        document("D22", "知识图谱与知识服务", "xml", 0, "第一页");
        store.insert("documents", row("Id", "D3", "Title", "知识工程导论", "Author", "赵强", "Time", "2019-01-01", "keyWord", "知识",
                "Source", "计算机学报", "FileType", "pdf", "SourceType", "CJFD", "Tablename", "CJFD2019", "Pages", java.util.List.of("p")));
        openFind("孙八");
        store.insert("searchKeywords", row("userId", me.get("UserId"), "keyWords", "图谱", "TotalCount", 3, "lastUpdateTime", "2026-01-01 00:00:00"));
        sees("知识工程导论");

        tap("id:et_find_search_list");
        assertOn("SearchHistoryActivity");
        sees("图谱");
        host.type("id:edit_query", "早期研究");
        EditText query = (EditText) host.find("id:edit_query");
        boolean focused = query.requestFocus();
        org.junit.Assert.assertNotNull("focus " + focused + " " + query.isFocusable() + query.isFocusableInTouchMode() + query.isShown()
                + query.isAttachedToWindow() + " " + host.top() + " " + query.getContext(), host.top().getCurrentFocus());
        ((EditText) host.find("id:edit_query")).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertOn("BaseIndexActivity");
        notSees("知识工程导论");
        sees("知识管理的早期研究");
        assertSame(1, store.where("searchKeywords", "keyWords", "早期研究").size());

        tap("id:et_find_search_list");
        sees("早期研究");
        tap("text:图谱");
        assertOn("BaseIndexActivity");
        notSees("知识管理的早期研究");
        sees("知识图谱与知识服务");

        tap("id:et_find_search_list");
        tap("id:iv_mutilSearch_expand");
        host.type("id:et_author_search", "赵强");
        tap("id:tv_search_achievements");
        assertOn("BaseIndexActivity");
        notSees("知识图谱与知识服务");
        sees("知识工程导论");
    }
}
