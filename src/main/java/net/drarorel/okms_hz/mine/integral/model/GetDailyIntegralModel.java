/*
 * Carries a user's daily point figures: the daily task value, rank and running total, plus a list
 * of per-rule detail entries. Each getter returns exactly what its setter stored, with no
 * validation or computation. The int fields read 0 and the list reads null until they are set.
 */
package net.drarorel.okms_hz.mine.integral.model;

import java.util.List;

public class GetDailyIntegralModel {

    //每日任务
    private int dailyPoint;
    //用户积分排名
    private int rank;
    //用户累计总积分
    private int totalPoint;
    /**
     * Null until setPointIdentityStaticsDetail is called, so callers must check before iterating.
     */
    private List<PointIdentityStaticsDetailBean> pointIdentityStaticsDetail;

    public int getDailyPoint() {
        return dailyPoint;
    }

    public void setDailyPoint(int dailyPoint) {
        this.dailyPoint = dailyPoint;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getTotalPoint() {
        return totalPoint;
    }

    public void setTotalPoint(int totalPoint) {
        this.totalPoint = totalPoint;
    }

    public List<PointIdentityStaticsDetailBean> getPointIdentityStaticsDetail() {
        return pointIdentityStaticsDetail;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show through
     * getPointIdentityStaticsDetail.
     */
    public void setPointIdentityStaticsDetail(List<PointIdentityStaticsDetailBean> pointIdentityStaticsDetail) {
        this.pointIdentityStaticsDetail = pointIdentityStaticsDetail;
    }

    /**
     * Static, so entries can be created without an enclosing GetDailyIntegralModel; its totalPoint
     * is separate storage from the outer one.
     */
    public static class PointIdentityStaticsDetailBean {

        //每项规则的最大得分限制
        private int maxUserPoint;
        //用户身份
        private String pointIdentityName;
        //任务名
        private String ruleName;
        //本周总得分
        private int totalPoint;

        public int getMaxUserPoint() {
            return maxUserPoint;
        }

        public void setMaxUserPoint(int maxUserPoint) {
            this.maxUserPoint = maxUserPoint;
        }

        public String getPointIdentityName() {
            return pointIdentityName;
        }

        public void setPointIdentityName(String pointIdentityName) {
            this.pointIdentityName = pointIdentityName;
        }

        public String getRuleName() {
            return ruleName;
        }

        public void setRuleName(String ruleName) {
            this.ruleName = ruleName;
        }

        public int getTotalPoint() {
            return totalPoint;
        }

        public void setTotalPoint(int totalPoint) {
            this.totalPoint = totalPoint;
        }
    }
}
