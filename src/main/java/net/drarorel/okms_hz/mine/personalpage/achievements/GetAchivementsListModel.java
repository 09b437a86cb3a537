/*
 * Result holder for a knowledge search: the outer object pairs the server's total with a list of
 * ListBean items, and each item carries both the descriptive fields from the server and two
 * booleans the list screen flips while the user picks items. No method does more than read or
 * write its field, so any rule about which items may be ticked lives in the code that calls
 * setChecked and setEnable. Nothing is initialised: list stays null and total 0 until something
 * sets them.
 */
package net.drarorel.okms_hz.mine.personalpage.achievements;

import java.util.List;

/**
 * A page of searchable knowledge items (/jpmc/achievement/searchKnowledge). checked and enable are the
 * list's own state: ticked in the list, and allowed to be added.
 */
public class GetAchivementsListModel {

    /**
     * total is kept as given and is never compared with list.size() here, so the two can differ.
     */
    private int total;
    /**
     * Null until set, so code iterating it has to handle null as well as an empty list.
     */
    private List<ListBean> list;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Static nested class, so items can be built or deserialized without an outer instance.
     */
    public static class ListBean {
        /**
         * checked and enable are primitive booleans, so a freshly built item is unticked and not
         * enabled until list code sets them; they are plain fields like the rest, so anything that
         * writes the item out field by field writes these two as well.
         */
        private boolean checked;
        private boolean enable;
        /**
         * id is a String here, as in AchievementModel.
         */
        private String id;
        private String title;
        private String creator;
        private String contributor;
        private String summary;
        /**
         * convertedType, fileType and fileName are kept as returned; nothing here interprets them.
         */
        private String convertedType;
        private String fileType;
        private String fileName;
        private String dbCode;
        private String tableName;
        /**
         * type, lang, thesisLevel and isRevocation are ints and read 0 when not set.
         */
        private int type;
        /**
         * AchievementModel and the add bean have an int named language and no lang.
         */
        private int lang;
        private String year;
        /**
         * keywords here, keyWord in the other two models; both are Strings.
         */
        private String keywords;
        private String journalName;
        private String pageRange;
        private String paperLevel;
        private String issue;
        private String periodicalType;
        private String postTime;
        private String publishTime;
        private String publisher;
        private String source;
        private String tutor;
        /**
         * thesisLevel is an int here but a String in AddTeamLabAcievementBean, so carrying it over
         * needs String.valueOf or similar, e.g. 1 becomes "1".
         */
        private int thesisLevel;
        private String degreeGrantedInstitution;
        private String conferenceVenue;
        /**
         * readUrl is kept as a String and is not checked as a URL here.
         */
        private String readUrl;
        /**
         * fileSourceType is a String here but an int in AchievementModel, so the two cannot be
         * assigned to each other directly.
         */
        private String fileSourceType;
        /**
         * An int like AchievementModel.isRevocation, defaulting to 0 when absent.
         */
        private int isRevocation;

        /**
         * Returns only the stored flag; setChecked notifies nothing, so any view showing it has to
         * be refreshed by the caller.
         */
        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public boolean isEnable() {
            return enable;
        }

        /**
         * Sets only this flag and leaves checked alone, so an item can stay checked while not
         * enabled unless the caller clears both.
         */
        public void setEnable(boolean enable) {
            this.enable = enable;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCreator() {
            return creator;
        }

        public void setCreator(String creator) {
            this.creator = creator;
        }

        public String getContributor() {
            return contributor;
        }

        public void setContributor(String contributor) {
            this.contributor = contributor;
        }

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public String getConvertedType() {
            return convertedType;
        }

        public void setConvertedType(String convertedType) {
            this.convertedType = convertedType;
        }

        public String getFileType() {
            return fileType;
        }

        public void setFileType(String fileType) {
            this.fileType = fileType;
        }

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public String getDbCode() {
            return dbCode;
        }

        public void setDbCode(String dbCode) {
            this.dbCode = dbCode;
        }

        public String getTableName() {
            return tableName;
        }

        public void setTableName(String tableName) {
            this.tableName = tableName;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getLang() {
            return lang;
        }

        public void setLang(int lang) {
            this.lang = lang;
        }

        public String getYear() {
            return year;
        }

        public void setYear(String year) {
            this.year = year;
        }

        public String getKeywords() {
            return keywords;
        }

        public void setKeywords(String keywords) {
            this.keywords = keywords;
        }

        public String getJournalName() {
            return journalName;
        }

        public void setJournalName(String journalName) {
            this.journalName = journalName;
        }

        public String getPageRange() {
            return pageRange;
        }

        public void setPageRange(String pageRange) {
            this.pageRange = pageRange;
        }

        public String getPaperLevel() {
            return paperLevel;
        }

        public void setPaperLevel(String paperLevel) {
            this.paperLevel = paperLevel;
        }

        public String getIssue() {
            return issue;
        }

        public void setIssue(String issue) {
            this.issue = issue;
        }

        public String getPeriodicalType() {
            return periodicalType;
        }

        public void setPeriodicalType(String periodicalType) {
            this.periodicalType = periodicalType;
        }

        public String getPostTime() {
            return postTime;
        }

        public void setPostTime(String postTime) {
            this.postTime = postTime;
        }

        public String getPublishTime() {
            return publishTime;
        }

        public void setPublishTime(String publishTime) {
            this.publishTime = publishTime;
        }

        public String getPublisher() {
            return publisher;
        }

        public void setPublisher(String publisher) {
            this.publisher = publisher;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public String getTutor() {
            return tutor;
        }

        public void setTutor(String tutor) {
            this.tutor = tutor;
        }

        public int getThesisLevel() {
            return thesisLevel;
        }

        public void setThesisLevel(int thesisLevel) {
            this.thesisLevel = thesisLevel;
        }

        public String getDegreeGrantedInstitution() {
            return degreeGrantedInstitution;
        }

        public void setDegreeGrantedInstitution(String degreeGrantedInstitution) {
            this.degreeGrantedInstitution = degreeGrantedInstitution;
        }

        public String getConferenceVenue() {
            return conferenceVenue;
        }

        public void setConferenceVenue(String conferenceVenue) {
            this.conferenceVenue = conferenceVenue;
        }

        public String getReadUrl() {
            return readUrl;
        }

        public void setReadUrl(String readUrl) {
            this.readUrl = readUrl;
        }

        public String getFileSourceType() {
            return fileSourceType;
        }

        public void setFileSourceType(String fileSourceType) {
            this.fileSourceType = fileSourceType;
        }

        public int getIsRevocation() {
            return isRevocation;
        }

        public void setIsRevocation(int isRevocation) {
            this.isRevocation = isRevocation;
        }
    }
}
