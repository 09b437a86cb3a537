/*
 * Holds one bibliography entry that Gson parses from the keys EnglishTitle, Id and Title, each
 * kept as a String and left null when its key is absent.
 */
package net.drarorel.okms_hz.find.read.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ReadBibliographys implements Serializable {

    @SerializedName("EnglishTitle")
    private String EnglishTitle;
    @SerializedName("Id")
    private String Id;
    @SerializedName("Title")
    private String Title;

    public String getEnglishTitle() {
        return EnglishTitle;
    }

    public void setEnglishTitle(String englishTitle) {
        EnglishTitle = englishTitle;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }
}
