package net.drarorel.okms_hz.find;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/** The documents tab lists the search results, newest first; the sort popup reorders them. */
public class DocumentsTest extends FindRun {
    @Test
    public void listsAndSortsDocuments() {
        titles("文献", "团队");
        document("D1", "知识管理的早期研究", "pdf", 0, "第一页");
        document("D22", "知识图谱与知识服务", "xml", 0, "第一页");
        document("D333", "知识组织方法", "pdf", 0, "第一页");
        document("D4444", "知识服务评价", "pdf", 0, "第一页");
        openFind("钱七");
        sees("知识管理的早期研究");
        String shown = host.describe();
        assertTrue(shown, shown.indexOf("知识图谱与知识服务") < shown.indexOf("知识管理的早期研究"));
        assertTrue(shown, shown.contains("下载：12") && shown.contains("被引：3") && shown.contains("2020/05/03"));
        assertOnScreen("知识管理的早期研究"); // the tab strip leaves the list the page's height: four rows
        tap("id:iv_document_sort");
        tap("text:时间升序");
        waitFor(() -> host.describe().indexOf("知识管理的早期研究") < host.describe().indexOf("知识图谱与知识服务"));
        shown = host.describe();
        assertTrue(shown, shown.indexOf("知识管理的早期研究") < shown.indexOf("知识图谱与知识服务"));
    }
}
