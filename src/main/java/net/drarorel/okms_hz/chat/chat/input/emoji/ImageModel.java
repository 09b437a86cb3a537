/*
 * Holds one emoji cell: its map key text, including the '#' delimiters, and the drawable shown for
 * it. The fragment builds one per map key and passes the tapped one to its callback.
 */
package net.drarorel.okms_hz.chat.chat.input.emoji;

import android.graphics.drawable.Drawable;

public class ImageModel {

    private String flagStr = null;

    private Drawable iconImg = null;

    public ImageModel(String flagStr,Drawable iconImg) {
        this.flagStr = flagStr;
        this.iconImg = iconImg;
    }

    public String getFlagStr() {
        return flagStr;
    }

    public void setFlagStr(String flagStr) {
        this.flagStr = flagStr;
    }

    public Drawable getIconImg() {
        return iconImg;
    }

    public void setIconImg(Drawable iconImg) {
        this.iconImg = iconImg;
    }
}
