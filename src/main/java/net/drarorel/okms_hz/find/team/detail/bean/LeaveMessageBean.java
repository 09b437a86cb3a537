/*
 * Holds one page of leave messages: the total count, the page index and page size, and the
 * messages on this page. Each Message carries its author's id, name and avatar, its content and
 * creation time, three permission flags and a list of replies. Each Reply names both its sender
 * and its recipient, and adds a message id and a message type. Only Reply implements Serializable,
 * so a single reply can be put in a Bundle or Intent extra on its own, while the page and its
 * messages are not Serializable.
 */
package net.drarorel.okms_hz.find.team.detail.bean;

import java.io.Serializable;
import java.util.List;

public class LeaveMessageBean {

    /**
     * total, pageIndex and pageSize are primitives, so a value that is never set reads as 0 rather
     * than null.
     */
    private int total;
    private int pageIndex;
    private int pageSize;
    /**
     * Only the messages on this page, null until set.
     */
    private List<Message> list;

    public void setTotal(int total) {
        this.total = total;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setList(List<Message> list) {
        this.list = list;
    }

    public int getTotal() {
        return total;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public List<Message> getList() {
        return list;
    }

    /**
     * Static nested, so a Message can be created without a LeaveMessageBean instance.
     */
    public static class Message {

        private String avatarImage;
        /**
         * The three can flags are primitives and read as false when never set.
         */
        private boolean canDelete;
        private boolean canLeave;
        private boolean canReply;
        private String content;
        /**
         * The creation time is kept as an unparsed string.
         */
        private String createTime;
        private String fromUserId;
        private String id;
        private String realName;
        private String sourceId;
        /**
         * Replies to this message. The getter returns the stored list itself, so changes made
         * through it affect this message.
         */
        private List<Reply> replyList;

        public void setSourceId(String sourceId) {
            this.sourceId = sourceId;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public void setCanLeave(boolean canLeave) {
            this.canLeave = canLeave;
        }

        public void setCanReply(boolean canReply) {
            this.canReply = canReply;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setAvatarImage(String avatarImage) {
            this.avatarImage = avatarImage;
        }

        public void setFromUserId(String fromUserId) {
            this.fromUserId = fromUserId;
        }

        public void setCanDelete(boolean canDelete) {
            this.canDelete = canDelete;
        }

        public void setReplyList(List<Reply> replyList) {
            this.replyList = replyList;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getSourceId() {
            return sourceId;
        }

        public String getRealName() {
            return realName;
        }

        public boolean isCanLeave() {
            return canLeave;
        }

        public boolean isCanReply() {
            return canReply;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getAvatarImage() {
            return avatarImage;
        }

        public String getFromUserId() {
            return fromUserId;
        }

        public boolean isCanDelete() {
            return canDelete;
        }

        public List<Reply> getReplyList() {
            return replyList;
        }

        public String getId() {
            return id;
        }

        public String getContent() {
            return content;
        }

        /**
         * Serializable requires every field to be serializable too. All current fields are String,
         * boolean or Integer, which are. Being static nested, a Reply is serialized without any
         * enclosing Message.
         */
        public static class Reply implements Serializable {

            private String id;
            /**
             * Reply keeps both a to side and a from side of user id, real name and avatar, while
             * Message keeps only its author.
             */
            private String toUserId;
            private String toRealName;
            private String fromUserId;
            private String formRealName;
            private String toAvatarImage;
            private String fromAvatarImage;
            private String content;
            /**
             * The same three permission flags as on Message, here set per reply and false when
             * unset.
             */
            private boolean canLeave;
            private boolean canReply;
            private boolean canDelete;
            private String createTime;
            private String messageId;
            /**
             * A boxed Integer, unlike the boolean flags, so it can be null. Unboxing a null into
             * an int throws NullPointerException.
             */
            private Integer messageType;

            public void setToRealName(String toRealName) {
                this.toRealName = toRealName;
            }

            public void setCanLeave(boolean canLeave) {
                this.canLeave = canLeave;
            }

            public void setCanReply(boolean canReply) {
                this.canReply = canReply;
            }

            public void setToAvatarImage(String toAvatarImage) {
                this.toAvatarImage = toAvatarImage;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public void setFormRealName(String formRealName) {
                this.formRealName = formRealName;
            }

            public void setFromUserId(String fromUserId) {
                this.fromUserId = fromUserId;
            }

            public void setFromAvatarImage(String fromAvatarImage) {
                this.fromAvatarImage = fromAvatarImage;
            }

            public void setCanDelete(boolean canDelete) {
                this.canDelete = canDelete;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setToUserId(String toUserId) {
                this.toUserId = toUserId;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getToRealName() {
                return toRealName;
            }

            public boolean isCanLeave() {
                return canLeave;
            }

            public boolean isCanReply() {
                return canReply;
            }

            public String getToAvatarImage() {
                return toAvatarImage;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getFormRealName() {
                return formRealName;
            }

            public String getFromUserId() {
                return fromUserId;
            }

            public String getFromAvatarImage() {
                return fromAvatarImage;
            }

            public boolean isCanDelete() {
                return canDelete;
            }

            public String getId() {
                return id;
            }

            public String getToUserId() {
                return toUserId;
            }

            public String getContent() {
                return content;
            }

            public String getMessageId() {
                return messageId;
            }

            public void setMessageId(String messageId) {
                this.messageId = messageId;
            }

            public Integer getMessageType() {
                return messageType;
            }

            public void setMessageType(Integer messageType) {
                this.messageType = messageType;
            }
        }
    }
}
