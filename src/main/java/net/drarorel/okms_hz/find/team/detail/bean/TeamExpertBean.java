package net.drarorel.okms_hz.find.team.detail.bean;

import java.util.List;

/**
 * One page of a team's experts. type 0 is a user of the app, whose userId opens a home page.
 */
public class TeamExpertBean {

    private List<ExpertBean> list;

    public List<ExpertBean> getList() {
        return list;
    }

    public static class ExpertBean {
        private String avatarImage;
        private String name;
        private String description;
        private int type;
        private String userId;

        public String getAvatarImage() {
            return avatarImage;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public int getType() {
            return type;
        }

        public String getUserId() {
            return userId;
        }
    }
}
