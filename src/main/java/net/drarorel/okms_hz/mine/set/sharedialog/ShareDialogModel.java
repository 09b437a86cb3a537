package net.drarorel.okms_hz.mine.set.sharedialog;

/**
 * One entry of ShareDialog: the name under the icon and the icon's drawable id.
 */
public class ShareDialogModel {

    private String itemName;
    private int itemImg;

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
}
