package net.drarorel.okms_hz.find.history;

/**
 * A multi-field history record, read back with Gson from the JSON {"them","author","company"}
 * that SearchHistoryActivity stores.
 */
public class MultiHistoryModel {

    private String them;
    private String author;
    private String company;

    public String getThem() {
        return them;
    }

    public String getAuthor() {
        return author;
    }

    public String getCompany() {
        return company;
    }
}
