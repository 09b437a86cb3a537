/*
 * Describes one page image of a library document: a file code, an image name, a ZuoBiao string, an
 * id and a page index, plus a nested Lines type holding one line of text on a page. The Gson
 * SerializedName annotations fix the JSON key each public field binds to, so renaming a field
 * keeps the wire format, while changing an annotation value changes which key is matched. The
 * fields are public, so they can be read directly as well as through the accessors.
 */
package net.drarorel.okms_hz.find.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FindlibraryDetailBean implements Serializable {

    /**
     * Outer keys are lower camel case (hfsFileCode, imageName, id, pageIndex), except ZuoBiao,
     * which matches its field name exactly.
     */
    @SerializedName("hfsFileCode")
    public String HfsFileCode;
    @SerializedName("imageName")
    public String ImageName;
    @SerializedName("ZuoBiao")
    public String ZuoBiao;
    @SerializedName("id")
    public int Id;
    /**
     * PageIndex is an int, so if the pageIndex key is missing from the JSON it stays at 0 after
     * parsing.
     */
    @SerializedName("pageIndex")
    public int PageIndex;

    public String getHfsFileCode() {
        return HfsFileCode;
    }

    public void setHfsFileCode(String hfsFileCode) {
        HfsFileCode = hfsFileCode;
    }

    public String getImageName() {
        return ImageName;
    }

    public void setImageName(String imageName) {
        ImageName = imageName;
    }

    public String getZuoBiao() {
        return ZuoBiao;
    }

    public void setZuoBiao(String zuoBiao) {
        ZuoBiao = zuoBiao;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public int getPageIndex() {
        return PageIndex;
    }

    public void setPageIndex(int pageIndex) {
        PageIndex = pageIndex;
    }

    /**
     * Lines uses capitalized JSON keys, unlike the outer class. As a package-private static nested
     * class it is visible only inside this package and needs no outer instance.
     */
    static class Lines {

        @SerializedName("HfsFileCode")
        public String HfsFileCode;
        @SerializedName("Line")
        public int Line;
        @SerializedName("LineText")
        public String LineText;
        @SerializedName("Page")
        public int Page;

        public String getHfsFileCode() {
            return HfsFileCode;
        }

        public void setHfsFileCode(String hfsFileCode) {
            HfsFileCode = hfsFileCode;
        }

        public int getLine() {
            return Line;
        }

        public void setLine(int line) {
            Line = line;
        }

        public String getLineText() {
            return LineText;
        }

        public void setLineText(String lineText) {
            LineText = lineText;
        }

        public int getPage() {
            return Page;
        }

        public void setPage(int page) {
            Page = page;
        }

    }
}
