/*
 * Wraps the list found under the JSON key XmlNotes. The field is named pagerNotes while its getter
 * and setter say XmlNotes, and the list stays null when the key is absent.
 */
package net.drarorel.okms_hz.find.read.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ReadXmlPagerNoteModel implements Serializable {
    @SerializedName("XmlNotes")
    private List<PagerNote> pagerNotes;

    public List<PagerNote> getXmlNotes() {
        return pagerNotes;
    }

    public void setXmlNotes(List<PagerNote> xmlNotes) {
        this.pagerNotes = xmlNotes;
    }
}
