package net.drarorel.okms_hz.find;

import org.junit.Test;

/** A document row opens the XML reader for an xml file and the PDF reader for any other. */
public class OpenDocumentTest extends FindRun {
    @Test
    public void opensTheReaderOfTheFileType() {
        titles("文献");
        document("D1", "知识管理的早期研究", "pdf", 0, "第一页的文字");
        document("D22", "知识图谱与知识服务", "xml", 0, "第一页的文字");
        openFind("周九");
        sees("知识图谱与知识服务");
        tap("text:知识图谱与知识服务");
        assertOn("FindDocumentWebActivity");
        host.back();
        assertOn("BaseIndexActivity");
        tap("text:知识管理的早期研究");
        assertOn("PdfReaderActivity");
    }
}
