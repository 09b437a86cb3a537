/*
 * Holds one page of research results as a list of records, each with the fields a row shows
 * (title, creator, from) and the fields used to open the document (readUrl, convertedType,
 * fileName, dbCode, fileSourceType). Nothing here sets a field, so values come in by reflection or
 * stay at their defaults.
 */
package net.drarorel.okms_hz.find.team.detail.bean;

import java.util.List;

/**
 * One page of a team's research results. Each result opens through OPenDocumentUtil.
 */
public class FindResultBean {

    /**
     * Has no default value, so it is null when the page carries no list.
     */
    private List<Result> list;

    public List<Result> getList() {
        return list;
    }

    public static class Result {
        private String title;
        private String creator;
        private String from;
        private String readUrl;
        private String convertedType;
        private String fileName;
        private String dbCode;
        private String fileSourceType;

        public String getTitle() {
            return title;
        }

        public String getCreator() {
            return creator;
        }

        public String getFrom() {
            return from;
        }

        public String getReadUrl() {
            return readUrl;
        }

        public String getConvertedType() {
            return convertedType;
        }

        public String getFileName() {
            return fileName;
        }

        public String getDbCode() {
            return dbCode;
        }

        public String getFileSourceType() {
            return fileSourceType;
        }
    }
}
