/*
 * Models the settings-page payload for one discussion as plain data holders. The top-level object
 * carries a current-user id string and one DataEntity. That DataEntity holds a name, a head-image
 * string, a list of MembersEntity rows and one DiscussUserDiscussEntity. The field names equal the
 * keys in the sample JSON comments, including the spelling curentUserId. Nothing here validates,
 * parses or copies. Each setter stores what it is given and each getter returns it unchanged, so
 * every time value stays raw text. The nested types are non-static inner classes, so each one is
 * created inside an instance of its enclosing type.
 */
package net.drarorel.okms_hz.home.discuss.set;

import java.util.List;

/**
 * Description : 文献讨论设置页面数据
 */
public class DisscussInfoBean {


    /**
     * curentUserId : string
     * data : {"realName":"string","headImg":"string","members":[{"userId":"string","userName":"string","realName":"string","imgUrl":"string","deptName":"string","postTime":"2021-07-05T12:13:42.549Z","position":0,"status":0,"submitFlag":0,"noteReplyCount":0,"disId":"string","positionName":"string"}],"discussUserDiscuss":{"id":"string","createUserId":"string","createUserName":"string","title":"string","summary":"string","type":0,"creatorStatus":0,"postTime":"2021-07-05T12:13:42.549Z","modifyTime":"2021-07-05T12:13:42.549Z","status":0,"sourceType":"string","sourceId":"string","discussType":0,"beginTime":"string","endTime":"string"}}
     */

    private String curentUserId;
    /**
     * getData returns null until setData runs, so a chained read such as getData().getMembers()
     * needs a null check at this level first.
     */
    private DataEntity data;

    public void setCurentUserId(String curentUserId) {
        this.curentUserId = curentUserId;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public String getCurentUserId() {
        return curentUserId;
    }

    public DataEntity getData() {
        return data;
    }

    /**
     * This class is declared without static, so it can only be created with an enclosing
     * DisscussInfoBean instance, written as outer.new DataEntity().
     */
    public class DataEntity {
        /**
         * realName : string
         * headImg : string
         * members : [{"userId":"string","userName":"string","realName":"string","imgUrl":"string","deptName":"string","postTime":"2021-07-05T12:13:42.549Z","position":0,"status":0,"submitFlag":0,"noteReplyCount":0,"disId":"string","positionName":"string"}]
         * discussUserDiscuss : {"id":"string","createUserId":"string","createUserName":"string","title":"string","summary":"string","type":0,"creatorStatus":0,"postTime":"2021-07-05T12:13:42.549Z","modifyTime":"2021-07-05T12:13:42.549Z","status":0,"sourceType":"string","sourceId":"string","discussType":0,"beginTime":"string","endTime":"string"}
         */

        private String realName;
        private String headImg;
        /**
         * The list is null, not empty, until setMembers runs.
         */
        private List<MembersEntity> members;
        /**
         * This is a single object, not a list, so one payload carries exactly one discussion
         * record.
         */
        private DiscussUserDiscussEntity discussUserDiscuss;

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public void setHeadImg(String headImg) {
            this.headImg = headImg;
        }

        /**
         * Stores the caller's list reference without copying it, so later changes the caller makes
         * to that list show up here.
         */
        public void setMembers(List<MembersEntity> members) {
            this.members = members;
        }

        public void setDiscussUserDiscuss(DiscussUserDiscussEntity discussUserDiscuss) {
            this.discussUserDiscuss = discussUserDiscuss;
        }

        public String getRealName() {
            return realName;
        }

        public String getHeadImg() {
            return headImg;
        }

        /**
         * Returns that same list object, so a caller that adds or removes rows changes this bean's
         * contents.
         */
        public List<MembersEntity> getMembers() {
            return members;
        }

        public DiscussUserDiscussEntity getDiscussUserDiscuss() {
            return discussUserDiscuss;
        }

        /**
         * This is also a non-static inner class, so it needs an enclosing DataEntity instance to
         * be created. One instance describes one entry of the members array.
         */
        public class MembersEntity {
            /**
             * userId : string
             * userName : string
             * realName : string
             * imgUrl : string
             * deptName : string
             * postTime : 2021-07-05T12:13:42.549Z
             * position : 0
             * status : 0
             * submitFlag : 0
             * noteReplyCount : 0
             * disId : string
             * positionName : string
             */

            private String userId;
            private String userName;
            /**
             * This is separate from DataEntity.realName; each member row carries its own.
             */
            private String realName;
            private String imgUrl;
            private String deptName;
            /**
             * Kept as the raw timestamp text, such as the ISO-8601 form with a trailing Z shown in
             * the sample. No parsing or time-zone handling happens here.
             */
            private String postTime;
            /**
             * The int fields default to 0, which is also the value in the sample. A row whose
             * value was never set therefore reads the same as one explicitly set to 0.
             */
            private int position;
            private int status;
            /**
             * submitFlag and noteReplyCount are plain ints with no range check, so negative values
             * pass through unchanged.
             */
            private int submitFlag;
            private int noteReplyCount;
            private String disId;
            /**
             * Stored next to the numeric position, with nothing here keeping the two consistent.
             */
            private String positionName;

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public void setRealName(String realName) {
                this.realName = realName;
            }

            public void setImgUrl(String imgUrl) {
                this.imgUrl = imgUrl;
            }

            public void setDeptName(String deptName) {
                this.deptName = deptName;
            }

            /**
             * Accepts any string, including null or an empty one, with no format check.
             */
            public void setPostTime(String postTime) {
                this.postTime = postTime;
            }

            public void setPosition(int position) {
                this.position = position;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public void setSubmitFlag(int submitFlag) {
                this.submitFlag = submitFlag;
            }

            public void setNoteReplyCount(int noteReplyCount) {
                this.noteReplyCount = noteReplyCount;
            }

            public void setDisId(String disId) {
                this.disId = disId;
            }

            public void setPositionName(String positionName) {
                this.positionName = positionName;
            }

            public String getUserId() {
                return userId;
            }

            public String getUserName() {
                return userName;
            }

            public String getRealName() {
                return realName;
            }

            public String getImgUrl() {
                return imgUrl;
            }

            public String getDeptName() {
                return deptName;
            }

            public String getPostTime() {
                return postTime;
            }

            public int getPosition() {
                return position;
            }

            public int getStatus() {
                return status;
            }

            public int getSubmitFlag() {
                return submitFlag;
            }

            public int getNoteReplyCount() {
                return noteReplyCount;
            }

            public String getDisId() {
                return disId;
            }

            public String getPositionName() {
                return positionName;
            }
        }

        /**
         * A non-static inner class of DataEntity that holds the payload's single discussion
         * record, again storing every value exactly as given.
         */
        public class DiscussUserDiscussEntity {
            /**
             * id : string
             * createUserId : string
             * createUserName : string
             * title : string
             * summary : string
             * type : 0
             * creatorStatus : 0
             * postTime : 2021-07-05T12:13:42.549Z
             * modifyTime : 2021-07-05T12:13:42.549Z
             * status : 0
             * sourceType : string
             * sourceId : string
             * discussType : 0
             * beginTime : string
             * endTime : string
             */

            private String id;
            /**
             * createUserId and createUserName are stored independently, and nothing keeps the name
             * in step with the id.
             */
            private String createUserId;
            private String createUserName;
            private String title;
            private String summary;
            /**
             * type, creatorStatus, status and discussType are separate int codes, each 0 until
             * set. Their values are neither checked nor mapped here.
             */
            private int type;
            private int creatorStatus;
            /**
             * postTime and modifyTime keep the timestamp text unparsed, so comparing or ordering
             * them is left to callers.
             */
            private String postTime;
            private String modifyTime;
            private int status;
            private String sourceType;
            private String sourceId;
            private int discussType;
            /**
             * beginTime and endTime are free strings in the sample rather than timestamps. Nothing
             * here enforces a format or requires the begin time to come before the end time.
             */
            private String beginTime;
            private String endTime;

            public void setId(String id) {
                this.id = id;
            }

            public void setCreateUserId(String createUserId) {
                this.createUserId = createUserId;
            }

            public void setCreateUserName(String createUserName) {
                this.createUserName = createUserName;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setSummary(String summary) {
                this.summary = summary;
            }

            public void setType(int type) {
                this.type = type;
            }

            public void setCreatorStatus(int creatorStatus) {
                this.creatorStatus = creatorStatus;
            }

            public void setPostTime(String postTime) {
                this.postTime = postTime;
            }

            public void setModifyTime(String modifyTime) {
                this.modifyTime = modifyTime;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public void setSourceType(String sourceType) {
                this.sourceType = sourceType;
            }

            public void setSourceId(String sourceId) {
                this.sourceId = sourceId;
            }

            public void setDiscussType(int discussType) {
                this.discussType = discussType;
            }

            public void setBeginTime(String beginTime) {
                this.beginTime = beginTime;
            }

            public void setEndTime(String endTime) {
                this.endTime = endTime;
            }

            public String getId() {
                return id;
            }

            public String getCreateUserId() {
                return createUserId;
            }

            public String getCreateUserName() {
                return createUserName;
            }

            public String getTitle() {
                return title;
            }

            public String getSummary() {
                return summary;
            }

            public int getType() {
                return type;
            }

            public int getCreatorStatus() {
                return creatorStatus;
            }

            public String getPostTime() {
                return postTime;
            }

            public String getModifyTime() {
                return modifyTime;
            }

            public int getStatus() {
                return status;
            }

            public String getSourceType() {
                return sourceType;
            }

            public String getSourceId() {
                return sourceId;
            }

            public int getDiscussType() {
                return discussType;
            }

            public String getBeginTime() {
                return beginTime;
            }

            public String getEndTime() {
                return endTime;
            }
        }
    }
}
