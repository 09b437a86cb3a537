package net.drarorel.okms_hz.find.read.model;

import java.io.Serializable;

/**
 * PDF paper info. pdfCatalog is the catalog as a JSON array string whose elements parse into
 * PDFCatalog.
 */
public class ReadPdfPagerInfo implements Serializable {

    private String pdfCatalog;

    public String getPdfCatalog() {
        return pdfCatalog;
    }

    /**
     * One catalog entry: pid is the parent entry's id, page the 1-based page number as text.
     */
    public static class PDFCatalog implements Serializable {
        private String id;
        private String pid;
        private String name;
        private String page;

        public String getId() {
            return id;
        }

        public String getPid() {
            return pid;
        }

        public String getName() {
            return name;
        }

        public String getPage() {
            return page;
        }
    }
}
