package net.drarorel.okms_hz.find;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/** Job F6: a pdf document opens in the PDF reader, which asks the server for its pages. */
public class F6PdfReaderTest extends FindRun {
    @Test
    public void loadsThePages() {
        titles("文献");
        document("F1", "知识管理的早期研究", "pdf", 0, "第一页的文字", "第二页的文字");
        openFind("沈九");
        sees("知识管理的早期研究");
        tap("text:知识管理的早期研究");
        assertOn("PdfReaderActivity");
        assertTrue(waitFor(() -> store.where("pageImages", "filename", "F1").size() == 2));
    }
}
