/*
 * Describes one recommended item with an image link, a string id, title, author, time, keyword,
 * source, download and quote counts, a reading link and an integer type, held only through getters
 * and setters. The image link field is named Imageurl but is exposed as getImgurl and setImgurl,
 * so callers must use those names.
 */
package net.drarorel.okms_hz.find.model;

public class FindRecommendBean {

    private String Imageurl;
    /**
     * The id is a String, so a value given to the setter is kept as text and never parsed as a
     * number.
     */
    private String Id;
    private String Title;
    private String Author;
    private String Time;
    private String keyWord;
    private String Source;
    /**
     * Both counts start at 0 and are not range-checked.
     */
    private int DownloadNum;
    private int QuoteNum;
    private String ReadUrl;
    /**
     * Type has no listed values here; an instance whose setter was never called reports 0.
     */
    private int Type;

    public String getImgurl() {
        return Imageurl;
    }

    public void setImgurl(String imgurl) {
        this.Imageurl = imgurl;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        this.Id = id;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        this.Title = title;
    }

    public String getAuthor() {
        return Author;
    }

    public void setAuthor(String author) {
        this.Author = author;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String time) {
        this.Time = time;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public String getSource() {
        return Source;
    }

    public void setSource(String source) {
        this.Source = source;
    }

    public int getDownloadNum() {
        return DownloadNum;
    }

    public void setDownloadNum(int downloadNum) {
        this.DownloadNum = downloadNum;
    }

    public int getQuoteNum() {
        return QuoteNum;
    }

    public void setQuoteNum(int quoteNum) {
        this.QuoteNum = quoteNum;
    }

    public String getReadUrl() {
        return ReadUrl;
    }

    public void setReadUrl(String readUrl) {
        ReadUrl = readUrl;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        this.Type = type;
    }

}
