/*
 * A row model that exposes only itemName for reading. itemId and itemEnglishName can be set but
 * have no getters here.
 */
package net.drarorel.okms_hz.find.read.model;

/**
 * One row of ReadBottomListDialog, filled from a bibliography entry.
 */
public class ReadBottomDialogListModel {

    /**
     * Null until setItemName is called, so a row that is never filled reads back null.
     */
    private String itemName;
    private String itemId;
    private String itemEnglishName;

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setItemEnglishName(String itemEnglishName) {
        this.itemEnglishName = itemEnglishName;
    }
}
