/*
 * Holds the settings of one discussion: its member list and the discussion record itself. Nothing
 * here sets a field, so values come in by reflection or stay at their defaults.
 */
package net.drarorel.okms_hz.home.discuss.model;

import java.io.Serializable;
import java.util.List;

/**
 * Settings of one discussion: its members and the discussion record. A member of position 0 is
 * the creator.
 */
public class GetDiscussInfoBean {

    /**
     * Null when the payload carries no members.
     */
    private List<MembersBean> members;
    private DiscussUserDiscussBean discussUserDiscuss;

    public List<MembersBean> getMembers() {
        return members;
    }

    public DiscussUserDiscussBean getDiscussUserDiscuss() {
        return discussUserDiscuss;
    }

    public static class MembersBean {

        private String userId;
        private String realName;
        private String imgUrl;
        /**
         * Role number of the member in the discussion; 0 marks the creator.
         */
        private int position;

        public String getUserId() {
            return userId;
        }

        public String getRealName() {
            return realName;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public int getPosition() {
            return position;
        }
    }

    /**
     * The discussion record; handed to EditDiscussTitleActivity in an Intent, hence Serializable.
     */
    public static class DiscussUserDiscussBean implements Serializable {

        /**
         * Id of the discussion record.
         */
        private String id;
        private String title;
        private String summary;
        /**
         * The begin and end times are kept as the strings that were received; nothing here parses
         * them.
         */
        private String beginTime;
        private String endTime;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getSummary() {
            return summary;
        }

        public String getBeginTime() {
            return beginTime;
        }

        public String getEndTime() {
            return endTime;
        }
    }
}
