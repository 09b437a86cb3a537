package net.drarorel.okms_hz.find.edit.model;

import java.util.List;

/**
 * One page of a PDF (PdfTurnPage): the page image name, the page size and the text lines on it,
 * all in page units. RectangleView scales them to the view.
 */
public class PdfTurnPageModel {

    private int pageIndex;
    private String imageName;
    private String hfsFileCode;
    private int pageWidth;
    private int pageHeight;
    private List<LinesBean> lines;

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public String getHfsFileCode() {
        return hfsFileCode;
    }

    public int getPageWidth() {
        return pageWidth;
    }

    public int getPageHeight() {
        return pageHeight;
    }

    public List<LinesBean> getLines() {
        return lines;
    }

    /**
     * One text line. left, top, right and bottom are the edges from the server, line is the line
     * number and linePos the comma-separated character boundaries. The new_* edges are worked out
     * by RectangleView and are not part of the response.
     */
    public static class LinesBean {

        private double left;
        private double top;
        private double right;
        private double bottom;
        private int line;
        private String linePos;

        public transient int new_left;
        public transient int new_top;
        public transient int new_right;
        public transient int new_bottom;

        public LinesBean() {
        }

        public LinesBean(int new_left, int new_top, int new_right, int new_bottom) {
            this.new_left = new_left;
            this.new_top = new_top;
            this.new_right = new_right;
            this.new_bottom = new_bottom;
        }

        public double getLeft() {
            return left;
        }

        public double getTop() {
            return top;
        }

        public double getRight() {
            return right;
        }

        public double getBottom() {
            return bottom;
        }

        public int getLine() {
            return line;
        }

        public String getLinePos() {
            return linePos;
        }
    }
}
