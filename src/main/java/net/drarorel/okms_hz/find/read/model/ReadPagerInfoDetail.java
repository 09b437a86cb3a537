/*
 * Holds the parsed content of a paper: a list of catalog entries read from CatalogInfos and a list
 * of bibliography entries read from Bibliography. Either list is null when its key is absent. Each
 * catalog entry is a CatalogTitle, the item type ReadCatalogAdapter displays. Its level sets the
 * row's indent, and its pdfPage or Id is the value sent when the row is tapped.
 */
package net.drarorel.okms_hz.find.read.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ReadPagerInfoDetail implements Serializable {

    /**
     * The field name differs from the JSON key, so only the annotation links this list to
     * CatalogInfos.
     */
    @SerializedName("CatalogInfos")
    private List<CatalogTitle> titles;
    @SerializedName("Bibliography")
    private List<ReadBibliographys> bibliographys;

    public List<CatalogTitle> getTitles() {
        return titles;
    }

    public void setTitles(List<CatalogTitle> titles) {
        this.titles = titles;
    }

    public List<ReadBibliographys> getBibliographys() {
        return bibliographys;
    }

    public void setBibliographys(List<ReadBibliographys> bibliographys) {
        this.bibliographys = bibliographys;
    }

    /**
     * Static nested, so an instance holds no reference to an outer ReadPagerInfoDetail. Gson can
     * build it alone, and it serializes without dragging in the outer object.
     */
    public static class CatalogTitle implements Serializable {
        @SerializedName("CataTitle")
        private String CataTitle;
        @SerializedName("Content")
        private String Content;
        @SerializedName("FileCode")
        private String FileCode;
        @SerializedName("Id")
        private String Id;
        /**
         * Defaults to 0 when absent. ReadCatalogAdapter indents only when the level is above 0;
         * for example, level 3 gets three times the per-level padding.
         */
        @SerializedName("Level")
        private int Level;
        @SerializedName("LiteratureId")
        private String LiteratureId;
        @SerializedName("MarkCount")
        private int MarkCount;
        /**
         * Kept as parsed; nothing here sorts entries by it, so the list order is the JSON array
         * order.
         */
        @SerializedName("OrderNum")
        private int OrderNum;
        @SerializedName("ParentId")
        private String ParentId;
        @SerializedName("RootChapterId")
        private String RootChapterId;
        @SerializedName("SourceId")
        private String SourceId;
        @SerializedName("SrcId")
        private String SrcId;
        @SerializedName("TagName")
        private String TagName;
        @SerializedName("Type")
        private int Type;
        @SerializedName("UserId")
        private String UserId;
        /**
         * Has no annotation, so with default Gson settings the JSON key is pdfPage. A tap in
         * ReadCatalogAdapter prefers it over Id whenever it is non-null.
         */
        private String pdfPage;

        public String getCataTitle() {
            return CataTitle;
        }

        public void setCataTitle(String cataTitle) {
            CataTitle = cataTitle;
        }

        public String getContent() {
            return Content;
        }

        public void setContent(String content) {
            Content = content;
        }

        public String getFileCode() {
            return FileCode;
        }

        public void setFileCode(String fileCode) {
            FileCode = fileCode;
        }

        /**
         * The tap target ReadCatalogAdapter uses when pdfPage is null.
         */
        public String getId() {
            return Id;
        }

        public void setId(String id) {
            Id = id;
        }

        public int getLevel() {
            return Level;
        }

        public void setLevel(int level) {
            Level = level;
        }

        public String getLiteratureId() {
            return LiteratureId;
        }

        public void setLiteratureId(String literatureId) {
            LiteratureId = literatureId;
        }

        public int getMarkCount() {
            return MarkCount;
        }

        public void setMarkCount(int markCount) {
            MarkCount = markCount;
        }

        public int getOrderNum() {
            return OrderNum;
        }

        public void setOrderNum(int orderNum) {
            OrderNum = orderNum;
        }

        public String getParentId() {
            return ParentId;
        }

        public void setParentId(String parentId) {
            ParentId = parentId;
        }

        public String getRootChapterId() {
            return RootChapterId;
        }

        public void setRootChapterId(String rootChapterId) {
            RootChapterId = rootChapterId;
        }

        public String getSourceId() {
            return SourceId;
        }

        public void setSourceId(String sourceId) {
            SourceId = sourceId;
        }

        public String getSrcId() {
            return SrcId;
        }

        public void setSrcId(String srcId) {
            SrcId = srcId;
        }

        public String getTagName() {
            return TagName;
        }

        public void setTagName(String tagName) {
            TagName = tagName;
        }

        public int getType() {
            return Type;
        }

        public void setType(int type) {
            Type = type;
        }

        public String getUserId() {
            return UserId;
        }

        public void setUserId(String userId) {
            UserId = userId;
        }

        public String getPdfPage() {
            return pdfPage;
        }

        public void setPdfPage(String pdfPage) {
            this.pdfPage = pdfPage;
        }
    }
}
