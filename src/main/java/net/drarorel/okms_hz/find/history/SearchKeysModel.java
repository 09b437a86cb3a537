/*
 * A mutable holder whose setters store values unchanged. Nothing ties the fields to isMutlit, so
 * the reader decides which of them apply, and a field that was never set is null.
 */
package net.drarorel.okms_hz.find.history;

/**
 * Search criteria handed from SearchHistoryActivity to the document list. isMutlit is true for a
 * multi-field search; a plain search carries only the keyword.
 */
public class SearchKeysModel {

    /**
     * False until setIsMutlit is called.
     */
    private boolean isMutlit;
    private String keysWord;
    private String author;
    private String company;
    /**
     * The time bounds are free-form strings; no format or order between start and end is checked.
     */
    private String startTime;
    private String endTime;

    public boolean isMutlit() {
        return isMutlit;
    }

    public void setIsMutlit(boolean isMutlit) {
        this.isMutlit = isMutlit;
    }

    public String getKeysWord() {
        return keysWord;
    }

    public void setKeysWord(String keysWord) {
        this.keysWord = keysWord;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
