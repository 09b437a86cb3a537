/*
 * Holds one group of notes as read from JSON: a group-level time and a list of NoteListEntity
 * records, each of which may carry a list of TagsEntity tags. The SerializedName annotation ties
 * the class to Gson, which reads and writes the fields themselves by name, so the getters and
 * setters serve only the app's own code. Both nested classes are inner rather than static, so Java
 * code can create one only through an instance of its enclosing class. Nothing is validated, and
 * any field missing from the JSON stays null, zero or false.
 */
package net.drarorel.okms_hz.mine.digest.digest.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 描       述: 我的笔记
 */
public class NoteChildBean {

    /**
     * Group-level time kept as the raw string. It is separate from the createTime field of the
     * same name inside NoteListEntity.
     */
    private String createTime;
    /**
     * Gson writes this list under the key noteList, but when reading it accepts either noteList or
     * digestList, so the same bean parses both payload shapes.
     */
    @SerializedName(value = "noteList", alternate = "digestList")
    private List<NoteListEntity> noteList;

    public void setNoteList(List<NoteListEntity> noteList) {
        this.noteList = noteList;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * Returns the stored reference, which is null when neither key was present, so callers must
     * check it before iterating.
     */
    public List<NoteListEntity> getNoteList() {
        return noteList;
    }

    public String getCreateTime() {
        return createTime;
    }

    /**
     * One note record. Every field is mapped by its own name, so a JSON key must match the field
     * name exactly, including the spellings orgin and sectionIdId.
     */
    public class NoteListEntity {
        private String literatureId;
        private String rowId;
        private String paragraphId;
        private String sourceId;
        private String fileSourceType;
        /**
         * startOffset and endOffset are ints, so each reads as 0 when the JSON omits it, and
         * nothing here checks that the start is not past the end.
         */
        private int startOffset;
        private int endOffset;
        private String serverModifyTime;
        private String threadId;
        private String sectionIdId;
        private List<TagsEntity> tags;
        private String authorId;
        private String orgin;
        private String createTime;
        private String title;
        private String imageUrl;
        private String groupId;
        private String quote;
        private String type;
        private String content;
        /**
         * Read from a key named isRecycled. setRecycled and setIsRecycled both write this one
         * field, and isRecycled and isIsRecycled both read it, so either pair of accessors gives
         * the same value.
         */
        private boolean isRecycled;
        private String id;
        private String realName;
        private String sourceImg;
        private String location;
        /**
         * Has no annotation, so Gson maps it from an isExpand key if one is present. In code it is
         * changed through setExpand and read through isExpand.
         */
        private boolean isExpand;
        private String literatureName;
        private String postTime;
        private String url;
        /**
         * Stored as an int rather than a boolean, so any integer the payload sends is kept as is.
         * It defaults to 0 when absent.
         */
        private int isRevocation;


        public boolean isRecycled() {
            return isRecycled;
        }

        public void setRecycled(boolean recycled) {
            this.isRecycled = recycled;
        }

        public String getLiteratureName() {
            return literatureName;
        }

        public void setLiteratureName(String literatureName) {
            this.literatureName = literatureName;
        }

        public String getPostTime() {
            return postTime;
        }

        public void setPostTime(String postTime) {
            this.postTime = postTime;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setLiteratureId(String literatureId) {
            this.literatureId = literatureId;
        }

        public void setRowId(String rowId) {
            this.rowId = rowId;
        }

        public void setParagraphId(String paragraphId) {
            this.paragraphId = paragraphId;
        }

        public void setSourceId(String sourceId) {
            this.sourceId = sourceId;
        }

        public void setFileSourceType(String fileSourceType) {
            this.fileSourceType = fileSourceType;
        }


        public void setEndOffset(int endOffset) {
            this.endOffset = endOffset;
        }

        public void setServerModifyTime(String serverModifyTime) {
            this.serverModifyTime = serverModifyTime;
        }

        public void setThreadId(String threadId) {
            this.threadId = threadId;
        }

        public void setSectionIdId(String sectionIdId) {
            this.sectionIdId = sectionIdId;
        }

        public void setTags(List<TagsEntity> tags) {
            this.tags = tags;
        }

        public void setAuthorId(String authorId) {
            this.authorId = authorId;
        }

        public void setStartOffset(int startOffset) {
            this.startOffset = startOffset;
        }

        public void setOrgin(String orgin) {
            this.orgin = orgin;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        public void setQuote(String quote) {
            this.quote = quote;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setIsRecycled(boolean isRecycled) {
            this.isRecycled = isRecycled;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public void setSourceImg(String sourceImg) {
            this.sourceImg = sourceImg;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public String getLiteratureId() {
            return literatureId;
        }

        public String getRowId() {
            return rowId;
        }

        public String getParagraphId() {
            return paragraphId;
        }

        public String getSourceId() {
            return sourceId;
        }

        public String getFileSourceType() {
            return fileSourceType;
        }

        public int getEndOffset() {
            return endOffset;
        }

        public String getServerModifyTime() {
            return serverModifyTime;
        }

        public String getThreadId() {
            return threadId;
        }

        public String getSectionIdId() {
            return sectionIdId;
        }

        /**
         * Returns the list as stored, which is null when the note had no tags key.
         */
        public List<TagsEntity> getTags() {
            return tags;
        }

        public String getAuthorId() {
            return authorId;
        }

        public int getStartOffset() {
            return startOffset;
        }

        public String getOrgin() {
            return orgin;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getTitle() {
            return title;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getGroupId() {
            return groupId;
        }

        public String getQuote() {
            return quote;
        }

        public String getType() {
            return type;
        }

        public String getContent() {
            return content;
        }

        public boolean isIsRecycled() {
            return isRecycled;
        }

        public String getId() {
            return id;
        }

        public String getRealName() {
            return realName;
        }

        public String getSourceImg() {
            return sourceImg;
        }

        public String getLocation() {
            return location;
        }

        public int getIsRevocation() {
            return isRevocation;
        }

        public void setIsRevocation(int isRevocation) {
            this.isRevocation = isRevocation;
        }

        public boolean isExpand() {
            return isExpand;
        }

        public void setExpand(boolean expand) {
            isExpand = expand;
        }

        /**
         * A single tag made of an id and a name. Like its outer class it is an inner class, so
         * creating one in code needs a NoteListEntity instance.
         */
        public class TagsEntity {
            private String tagId;
            private String name;

            public void setTagId(String tagId) {
                this.tagId = tagId;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getTagId() {
                return tagId;
            }

            public String getName() {
                return name;
            }
        }
    }
}
