package net.drarorel.okms_hz.find.edit.view;

/**
 * Answer of PdfCopy: the text inside the selected boxes, under the key "textdddd".
 */
public class PdfCopyResult {

    private String textdddd;

    public String getTextdddd() {
        return textdddd;
    }
}
