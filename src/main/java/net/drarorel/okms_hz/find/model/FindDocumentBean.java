package net.drarorel.okms_hz.find.model;

/**
 * One row of the document search (searchCnki). The keys follow FindRecommendBean's capitalised
 * form. The counts and IsRevocation default to 0, the strings to null.
 */
public class FindDocumentBean {

    private String Id;
    private String Title;
    private String Author;
    private String Time;
    private String keyWord;
    private String Source;
    private int DownloadNum;
    private int QuoteNum;
    private String ReadUrl;
    private String FileType;
    private String SourceType;
    private String Tablename;
    /**
     * 1 means the author has withdrawn the document.
     */
    private int IsRevocation;

    public String getId() {
        return Id;
    }

    public String getTitle() {
        return Title;
    }

    public String getAuthor() {
        return Author;
    }

    public String getTime() {
        return Time;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public String getSource() {
        return Source;
    }

    public int getDownloadNum() {
        return DownloadNum;
    }

    public int getQuoteNum() {
        return QuoteNum;
    }

    public String getReadUrl() {
        return ReadUrl;
    }

    public String getFileType() {
        return FileType;
    }

    public String getSourceType() {
        return SourceType;
    }

    public String getTablename() {
        return Tablename;
    }

    public int getIsRevocation() {
        return IsRevocation;
    }
}
