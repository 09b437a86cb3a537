package net.drarorel.okms_hz.mine.personalpage.model;

/**
 * One choice of UploadBottomDialog: an id sent to the server, the shown name and whether it is ticked.
 */
public class UploadBottomDialogItem {

    public UploadBottomDialogItem(int id, String name, boolean selected) {
        this.id = id;
        this.name = name;
        this.selected = selected;
    }

    private int id;
    private String name;
    private boolean selected;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
