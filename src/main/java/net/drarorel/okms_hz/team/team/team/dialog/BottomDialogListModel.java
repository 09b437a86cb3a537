package net.drarorel.okms_hz.team.team.team.dialog;

/**
 * One row of the bottom and top list dialogs: a name, an icon resource and, optionally, a type and
 * id. When a type is set the dialogs report it in place of the row position, so getType stays null
 * until setType is called.
 */
public class BottomDialogListModel {

    private String itemName;
    private int itemImg;
    private Integer type;
    private String id;

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public int getItemImg() {
        return itemImg;
    }

    public void setItemImg(int itemImg) {
        this.itemImg = itemImg;
    }

    public Integer getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
