/*
 * Single-field holder; totalPoint is 0 until set, so an unset value reads as zero points.
 */
package net.drarorel.okms_hz.mine.integral.model;

/**
 * The user's point total from /isms/point/getUserPoint.
 */
public class GetUserTotalIntegralModel {

    private int totalPoint;

    public int getTotalPoint() {
        return totalPoint;
    }

    public void setTotalPoint(int totalPoint) {
        this.totalPoint = totalPoint;
    }
}
