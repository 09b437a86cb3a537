/*
 * Holder for one discussion row: ids, title, end and order times, creator, status, a count of new
 * notes and the newest note as a nested NewestNoteBean. DiscussListAdapter reads these getters to
 * fill a row and passes several of them on when the row is opened. HomeDiscussListModel and
 * RabbitChatDiscussModel extend it without adding members.
 */
package net.drarorel.okms_hz.chat.chat.bean;

/**
 * 研讨列表条目（含最新一条意见）
 */
public class DiscussListModel {
    /**
     * Id of the discussion itself; the adapter passes it as the second argument when it opens the
     * discussion.
     */
    private String id;
    /**
     * The adapter passes it as the first argument when it opens the discussion.
     */
    private String literatureId;
    private String title;
    /**
     * Kept as text; nothing here parses or checks it.
     */
    private String endTime;
    /**
     * The adapter shows a badge only when this is above 0, so 0 or a negative value hides it.
     */
    private int newCount;
    /**
     * The adapter turns this into a string before passing it on.
     */
    private int status;
    private String createUserId;
    /**
     * This is the time shown on the adapter's row; null shows as blank.
     */
    private String orderTime;
    private String creatrRealName;
    /**
     * May be null, and the adapter then shows an empty preview line.
     */
    private NewestNoteBean newestNote;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLiteratureId() {
        return literatureId;
    }

    public void setLiteratureId(String literatureId) {
        this.literatureId = literatureId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getNewCount() {
        return newCount;
    }

    public void setNewCount(int newCount) {
        this.newCount = newCount;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCreateUserId() {
        return createUserId;
    }

    public void setCreateUserId(String createUserId) {
        this.createUserId = createUserId;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public String getCreatrRealName() {
        return creatrRealName;
    }

    public void setCreatrRealName(String creatrRealName) {
        this.creatrRealName = creatrRealName;
    }

    public NewestNoteBean getNewestNote() {
        return newestNote;
    }

    public void setNewestNote(NewestNoteBean newestNote) {
        this.newestNote = newestNote;
    }

    /**
     * The latest note. The adapter shows author and content joined by a full-width colon, and only
     * when content isn't null.
     */
    public static class NewestNoteBean {
        private String author;
        private String content;
        private String id;
        private String authorId;
        private String sourceId;
        private String createTime;
        private String modifyTime;

        public String getAuthor() {
            return author;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getAuthorId() {
            return authorId;
        }

        public void setAuthorId(String authorId) {
            this.authorId = authorId;
        }

        public String getSourceId() {
            return sourceId;
        }

        public void setSourceId(String sourceId) {
            this.sourceId = sourceId;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getModifyTime() {
            return modifyTime;
        }

        public void setModifyTime(String modifyTime) {
            this.modifyTime = modifyTime;
        }
    }
}
