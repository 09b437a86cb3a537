package net.drarorel.okms_hz.team.team.team.lab.task.add;

import java.util.List;

/**
 * Gson body of a lab task member update (/lab/user/updateMembers): the task (sourceId), the member
 * type (2 leaders, 1 executors) and the chosen members.
 */
public class AddLabMemberBean {

    private String sourceId;
    private int memberType;
    private List<MemberBean> memberVOS;

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setMemberType(int memberType) {
        this.memberType = memberType;
    }

    public void setMemberVOS(List<MemberBean> memberVOS) {
        this.memberVOS = memberVOS;
    }


    /**
     * One member entry.
     */
    public static class MemberBean {

        private String memberId;
        private int memberType;
        private String sourceId;

        public void setMemberId(String memberId) {
            this.memberId = memberId;
        }

        public void setMemberType(int memberType) {
            this.memberType = memberType;
        }

        public void setSourceId(String sourceId) {
            this.sourceId = sourceId;
        }

    }

}
