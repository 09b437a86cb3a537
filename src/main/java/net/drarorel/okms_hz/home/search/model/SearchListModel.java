/*
 * Search results are kept here as plain fields with no logic. A DataBean pairs a section title
 * with its list of ContentBean rows, and each row carries the ids, names, counts and flags that
 * the row layouts and tap handlers read. Nothing is computed or checked, so every value is exactly
 * what was set or filled in. Fields that are never set keep Java defaults: null for objects, 0 for
 * ints and false for Relation.
 */
package net.drarorel.okms_hz.home.search.model;

import java.util.List;

/**
 * Rows of the home search screens. A DataBean is one titled section (knowledge, team, discussion,
 * project, document, shared file, chat group); a ContentBean is one result row, whose type picks
 * its layout and what a tap opens.
 */
public class SearchListModel {

    /**
     * Callers set the section title and row list through the setters. The class never creates the
     * list itself, so getcontentBean returns null until setcontentBean has been called.
     */
    public static class DataBean {

        private String dateTitle;
        private List<ContentBean> contentBean;

        public String getDateTitle() {
            return dateTitle;
        }

        public void setDateTitle(String dateTitle) {
            this.dateTitle = dateTitle;
        }

        /**
         * The lowercase c in getcontentBean and setcontentBean is part of the accessor names, so
         * callers must use this exact spelling.
         */
        public List<ContentBean> getcontentBean() {
            return contentBean;
        }

        public void setcontentBean(List<ContentBean> contentBean) {
            this.contentBean = contentBean;
        }

        /**
         * The field names keep their capital first letters. A by-name mapping such as Gson's
         * default therefore binds only JSON keys spelled the same way, for example "FullName" or
         * "DownLoadUrl".
         */
        public static class ContentBean {

            /**
             * ID is the only all-caps field, and its accessors are getID and setID.
             */
            private String ID;
            private String FullName;
            private String Type;
            private String Title;
            private String Url;
            private String SourceId;
            /**
             * Status is held as text, unlike the int status of the discussion and project search
             * models, so any comparison against it must use string values.
             */
            private String Status;
            private String CreateUserId;
            private String Author;
            private String TeamName;
            private String Photo;
            private String Source;
            /**
             * FileType, SourceType and FileSourceType are three separate text fields, and nothing
             * here keeps them consistent with each other.
             */
            private String FileType;
            private String SourceType;
            private String FileSourceType;
            private String DownLoadUrl;
            /**
             * UpdateTime has a getter but no setter, so code can only read it. It keeps whatever
             * value the object was filled with, or null.
             */
            private String UpdateTime;
            /**
             * QuoteNum, DownloadNum, IsRevocation and ProjectType are ints that default to 0 when
             * not set. They are stored as given, with no range check.
             */
            private int QuoteNum;
            private int DownloadNum;
            private int IsRevocation;
            private int ProjectType;
            /**
             * Relation defaults to false, and its getter is named isRelation in the boolean
             * accessor style.
             */
            private boolean Relation;

            public String getID() {
                return ID;
            }

            public void setID(String ID) {
                this.ID = ID;
            }

            public String getFullName() {
                return FullName;
            }

            public void setFullName(String fullName) {
                FullName = fullName;
            }

            public String getType() {
                return Type;
            }

            public void setType(String type) {
                Type = type;
            }

            public String getTitle() {
                return Title;
            }

            public void setTitle(String title) {
                Title = title;
            }

            public String getUrl() {
                return Url;
            }

            public void setUrl(String url) {
                Url = url;
            }

            public String getSourceId() {
                return SourceId;
            }

            public void setSourceId(String sourceId) {
                SourceId = sourceId;
            }

            public String getStatus() {
                return Status;
            }

            public void setStatus(String status) {
                Status = status;
            }

            public String getCreateUserId() {
                return CreateUserId;
            }

            public void setCreateUserId(String createUserId) {
                CreateUserId = createUserId;
            }

            public String getAuthor() {
                return Author;
            }

            public void setAuthor(String author) {
                Author = author;
            }

            public String getTeamName() {
                return TeamName;
            }

            public void setTeamName(String teamName) {
                TeamName = teamName;
            }

            public String getPhoto() {
                return Photo;
            }

            public void setPhoto(String photo) {
                Photo = photo;
            }

            public String getSource() {
                return Source;
            }

            public void setSource(String source) {
                Source = source;
            }

            public String getFileType() {
                return FileType;
            }

            public void setFileType(String fileType) {
                FileType = fileType;
            }

            public String getSourceType() {
                return SourceType;
            }

            public void setSourceType(String sourceType) {
                SourceType = sourceType;
            }

            public String getFileSourceType() {
                return FileSourceType;
            }

            public void setFileSourceType(String fileSourceType) {
                FileSourceType = fileSourceType;
            }

            public String getDownLoadUrl() {
                return DownLoadUrl;
            }

            public void setDownLoadUrl(String downLoadUrl) {
                DownLoadUrl = downLoadUrl;
            }

            public String getUpdateTime() {
                return UpdateTime;
            }

            public int getQuoteNum() {
                return QuoteNum;
            }

            public void setQuoteNum(int quoteNum) {
                QuoteNum = quoteNum;
            }

            public int getDownloadNum() {
                return DownloadNum;
            }

            public void setDownloadNum(int downloadNum) {
                DownloadNum = downloadNum;
            }

            public int getIsRevocation() {
                return IsRevocation;
            }

            public void setIsRevocation(int isRevocation) {
                IsRevocation = isRevocation;
            }

            public int getProjectType() {
                return ProjectType;
            }

            public void setProjectType(int projectType) {
                ProjectType = projectType;
            }

            public boolean isRelation() {
                return Relation;
            }

            public void setRelation(boolean relation) {
                Relation = relation;
            }
        }
    }
}
