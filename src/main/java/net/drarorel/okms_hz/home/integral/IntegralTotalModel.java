package net.drarorel.okms_hz.home.integral;

/**
 * One points activity of the user. activityType picks what its dialog opens: 1 join the activity, 2 the personal page, 3 the team page. An https jumpUrl opens a web page first.
 */
public class IntegralTotalModel {

    private String imageUrl;
    private String jumpUrl;
    private int activityType;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public int getActivityType() {
        return activityType;
    }
}
